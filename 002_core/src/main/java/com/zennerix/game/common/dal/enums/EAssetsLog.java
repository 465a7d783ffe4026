package com.zennerix.game.common.dal.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 资产日志的枚举，值见 AssetsLogYmd 的字段注释
 */
public interface EAssetsLog {

    /**
     * 1:获得 2:消耗 3:过期 4:刷新
     */
    @Getter
    @AllArgsConstructor
    enum OperateType {
        PLUS(1);

        private final int id;
    }

    /**
     * 1:成功 2:失败 3:进度中
     */
    @Getter
    @AllArgsConstructor
    enum OperateStatus {
        SUCCESS(1);

        private final int id;
    }

    /**
     * 同 OperateStatus
     */
    @Getter
    @AllArgsConstructor
    enum ApiStatus {
        SUCCESS(1);

        private final int id;
    }
}
