package com.zennerix.game.common.core.archives;

import java.util.Collection;

/**
 * Archives are stored per uid; hgetAll returns all entries as clazz.
 */
public interface CustomArchiveDataService {

    /**
     * 设置值
     *
     * @param archive 归档
     */
    void hset(CustomArchive archive);

    /**
     * 删除值
     *
     * @param field 字段
     */
    void hdel(String uid, String field);

    /**
     * 获取所有值
     */
    <T> Collection<T> hgetAll(String uid, Class<T> clazz);

}
