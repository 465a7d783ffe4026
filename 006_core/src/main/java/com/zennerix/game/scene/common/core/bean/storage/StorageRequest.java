/*
 * Plain Lombok bean carrying one key and one string value.
 */
package com.zennerix.game.scene.common.core.bean.storage;

import lombok.Data;

/**
 * 存储请求
 */
@Data
public class StorageRequest {

    private String key;

    private String value;
}
