/*
 * Increments a per-day "video play finished" counter each time a prop is acquired or multiplied
 * through a chain whose source log was recorded by the video-playing scene. The request id finds
 * this take's log, and that log's source decides the scene; events whose log has no source are
 * logged and skipped.
 */
package com.zennerix.game.mcat.common.scene.video.listener;

import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.common.core.scene.AcquiringOrMultiplyPropEvent;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.game.mcat.common.Field;
import com.zennerix.game.mcat.common.scene.SceneType;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * 播视频完成事件监听
 */
@Configuration
public class FinishedPlayVideoEventListener implements EventListener<AcquiringOrMultiplyPropEvent> {
    private static final Logger log = LoggerFactory.getLogger(FinishedPlayVideoEventListener.class);

    private final TodayAtomicService todayAtomicService;
    private final PropService propService;

    public FinishedPlayVideoEventListener(TodayAtomicService todayAtomicService, PropService propService) {
        this.todayAtomicService = todayAtomicService;
        this.propService = propService;
    }

    @Subscribe
    @Override
    public void consume(AcquiringOrMultiplyPropEvent event) {
        String id = event.getRequest().getId();
        // 获取本次获取道具的日志追溯去源头日志
        AcquiredPropLog takeLog = propService.getTakeLog(id);
        // The scene check uses the source log's scene type, not the log of this take itself.
        AcquiredPropLog source = takeLog.getSource();
        if (Objects.isNull(source)) {
            log.warn("{} source log should be not null!", id);
            return;
        }
        // StringUtils.equals is null-safe, so a source with a null scene type does not match and
        // returns without counting.
        if (!StringUtils.equals(source.getSceneType(), SceneType.PLAY_VIDEO)) {
            return;
        }
        // 播放视频完成次数
        todayAtomicService.increment(Field.PLAY_VIDEO_FINISHED);
    }
}
