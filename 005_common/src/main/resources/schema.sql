-- scene-common tables (MariaDB, database activity). The sharded tables assets_log_yyyyMM,
-- assets_log_yyyyMMdd and acquired_prop_log_yyyyMMdd are created at run time by their mappers.

CREATE TABLE IF NOT EXISTS prize_log (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id VARCHAR(64) DEFAULT NULL COMMENT '订单号',
    game_code VARCHAR(64) DEFAULT NULL COMMENT '游戏编码',
    app_id VARCHAR(64) DEFAULT NULL COMMENT '应用编号',
    uid VARCHAR(64) DEFAULT NULL COMMENT '用户编号',
    app_uid VARCHAR(128) DEFAULT NULL COMMENT '应用方用户ID',
    status INT DEFAULT NULL COMMENT '状态（1:已提交 5:待填写信息）',
    prize_id BIGINT DEFAULT NULL COMMENT '奖品ID',
    prize_name VARCHAR(255) DEFAULT NULL COMMENT '奖品名称',
    prize_num INT DEFAULT NULL COMMENT '奖品数量',
    prize_description VARCHAR(1024) DEFAULT NULL COMMENT '奖品描述',
    name VARCHAR(128) DEFAULT NULL COMMENT '姓名',
    mobile VARCHAR(32) DEFAULT NULL COMMENT '手机号',
    address VARCHAR(512) DEFAULT NULL COMMENT '地址',
    activity_type VARCHAR(64) DEFAULT NULL COMMENT '活动类型',
    pay_type INT DEFAULT NULL COMMENT '支付方式',
    account VARCHAR(128) DEFAULT NULL COMMENT '账号',
    amount INT DEFAULT NULL COMMENT '金额（分）',
    prize_icon VARCHAR(512) DEFAULT NULL COMMENT '奖品图标',
    user_id VARCHAR(64) DEFAULT NULL COMMENT '支付宝userId',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    tracking_num VARCHAR(128) DEFAULT NULL COMMENT '物流单号',
    PRIMARY KEY (id),
    KEY idx_app_uid (app_id, uid)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '奖励记录';

CREATE TABLE IF NOT EXISTS user_alipay_bind_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    uid VARCHAR(64) DEFAULT NULL COMMENT '用户编号',
    appid VARCHAR(64) DEFAULT NULL COMMENT '应用编号',
    app_uid VARCHAR(128) DEFAULT NULL COMMENT '应用方用户ID',
    user_id VARCHAR(64) DEFAULT NULL COMMENT '支付宝userId',
    auth_code VARCHAR(128) DEFAULT NULL COMMENT '授权码',
    bind_time DATETIME DEFAULT NULL COMMENT '绑定时间',
    avatar VARCHAR(512) DEFAULT NULL COMMENT '头像',
    city VARCHAR(64) DEFAULT NULL COMMENT '城市',
    nick_name VARCHAR(128) DEFAULT NULL COMMENT '昵称',
    province VARCHAR(64) DEFAULT NULL COMMENT '省份',
    gender VARCHAR(8) DEFAULT NULL COMMENT '性别',
    PRIMARY KEY (id),
    KEY idx_uid (uid)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户提现支付宝账户绑定记录表';

CREATE TABLE IF NOT EXISTS assets_snapshot (
    id BIGINT NOT NULL AUTO_INCREMENT,
    rpt_date VARCHAR(16) DEFAULT NULL COMMENT '日期',
    activity_type VARCHAR(64) DEFAULT NULL COMMENT '活动类型',
    game_code VARCHAR(64) DEFAULT NULL COMMENT '游戏编码',
    app_id VARCHAR(64) DEFAULT NULL COMMENT '应用编号',
    uid VARCHAR(64) DEFAULT NULL COMMENT '用户编号',
    app_uid VARCHAR(128) DEFAULT NULL COMMENT '应用方用户ID',
    asset_type VARCHAR(64) DEFAULT NULL COMMENT '资产类型',
    asset_num INT DEFAULT NULL COMMENT '资产数量',
    create_time DATETIME DEFAULT NULL COMMENT '记录生成时间',
    PRIMARY KEY (id),
    KEY idx_rpt_date (rpt_date, activity_type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '三方游戏用户余额快照表';
