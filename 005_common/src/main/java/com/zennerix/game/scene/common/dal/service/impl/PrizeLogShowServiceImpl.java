package com.zennerix.game.scene.common.dal.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.game.scene.common.dal.entity.PrizeLogShow;
import com.zennerix.game.scene.common.dal.mapper.PrizeLogShowMapper;
import com.zennerix.game.scene.common.dal.service.IPrizeLogShowService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class PrizeLogShowServiceImpl extends ServiceImpl<PrizeLogShowMapper, PrizeLogShow> implements IPrizeLogShowService {

}
