/*
 * Collection archive handler for scene results that supplies a cache key generator, an expiry, the
 * element class and a factory turning a prop, attachments and scene response into one storable
 * element.
 */
package com.zennerix.game.common.core.archives;

import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.warcar.cache.KeyGenerator;

import java.util.Map;

public interface SceneCustomArchiveHandler<T> extends CollectionCustomArchiveHandler<T> {

    KeyGenerator getKey();

    default int getExpireTimeInSecond() {
        return DefaultConsts.TTL_DAYS;
    }

    /**
     * Exposes T at runtime, since generic type arguments are erased.
     */
    Class<T> getClazz();

    /**
     * 创建奖励归档对象
     *
     * @return 创建出来可被保存的对象
     */
    T createArchiveObject(Prop prop, Map<Object, Object> attach, SceneResponse response);

}
