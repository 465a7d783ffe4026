package com.zennerix.game.common.core;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

/**
 * 默认实现类，使用RequestHeaderHandler的默认方法
 */
@ConditionalOnMissingBean(RequestHeaderHandler.class)
public class EmptyRequestHeaderHandler implements RequestHeaderHandler {

}
