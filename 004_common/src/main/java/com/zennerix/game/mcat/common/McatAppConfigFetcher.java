/*
 * Spring configuration that supplies the mcat activity's settings through the shared
 * AppConfigFetcher contract. The open status comes from the Pair configuration, and the namespace
 * and activity type come from Constants. It also returns fixed flags and the paths the app context
 * interceptor skips.
 */
package com.zennerix.game.mcat.common;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.warcar.integration.pair.Pair;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.context.annotation.Configuration;

@Configuration
public class McatAppConfigFetcher implements AppConfigFetcher {
    private final Pair pair;

    public McatAppConfigFetcher(Pair pair) {
        this.pair = pair;
    }

    /**
     * 判断当前的活动是否开启
     */
    @Override
    public boolean isOpening() {
        // true is passed as the fallback for an unset key.
        return pair.get("application.status.opening").ofBoolean(true);
    }

    @Override
    public String namespace() {
        return Constants.NAMESPACE;
    }

    @Override
    public boolean assetWithApp() {
        return false;
    }

    @Override
    public boolean permanentWithApp() {
        return false;
    }

    @Override
    public boolean todayWithApp() {
        return true;
    }

    @Override
    public List<String> excludePathPatternsOfAppContextInterceptor() {
        // A new mutable list is built on each call.
        return Lists.newArrayList("/scheduler/execute");
    }

    @Override
    public String activityType() {
        return Constants.ACTIVITY_TYPE;
    }

}
