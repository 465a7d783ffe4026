package com.zennerix.game.scene.common.dal.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.game.scene.common.dal.entity.AssetsSnapshot;
import com.zennerix.game.scene.common.dal.mapper.AssetsSnapshotMapper;
import com.zennerix.game.scene.common.dal.service.IAssetsSnapshotService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class AssetsSnapshotServiceImpl extends ServiceImpl<AssetsSnapshotMapper, AssetsSnapshot> implements IAssetsSnapshotService {

}
