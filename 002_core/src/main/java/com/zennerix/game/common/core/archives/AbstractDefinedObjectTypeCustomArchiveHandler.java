/*
 * Builds reward archive records of type DefinedObject from a scene response by copying its id,
 * asset type, prop count and multiple. getClazz reports DefinedObject.class, so the runtime class
 * matches the type parameter handed to AbstractCustomArchiveHandler. Subclasses supply the
 * remaining handler members.
 */
package com.zennerix.game.common.core.archives;

import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.scene.SceneResponse;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

public abstract class AbstractDefinedObjectTypeCustomArchiveHandler
        extends AbstractCustomArchiveHandler<AbstractDefinedObjectTypeCustomArchiveHandler.DefinedObject> {

    @Override
    public Class<DefinedObject> getClazz() {
        return DefinedObject.class;
    }

    @Override
    public DefinedObject createArchiveObject(Prop prop, Map<Object, Object> attach, SceneResponse response) {
        // Only the response is read here; prop and attach do not affect the record that is built.
        return DefinedObject.builder()
                .id(response.getId())
                .assetType(response.getAssetType())
                .propNum(response.getPropNum())
                .multipleNum(response.getMultipleNum()).build();
    }
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    static class DefinedObject {

        private String id;

        private String assetType;

        private int propNum;

        private Number multipleNum;

    }
}
