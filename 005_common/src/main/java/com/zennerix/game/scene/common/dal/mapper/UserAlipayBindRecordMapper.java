package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.scene.common.dal.entity.UserAlipayBindRecord;

/**
 * <p>
 * 用户提现支付宝账户绑定记录表 Mapper 接口
 * </p>
 */
public interface UserAlipayBindRecordMapper extends BaseMapper<UserAlipayBindRecord> {

}
