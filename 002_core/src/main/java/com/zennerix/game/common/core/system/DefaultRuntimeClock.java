package com.zennerix.game.common.core.system;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import com.zennerix.game.common.core.AppConfigFetcher;

/**
 * Runtime days counted from AppConfigFetcher.runtime(), the starting day being day 1, until
 * initStartingDate moves the start.
 */
public class DefaultRuntimeClock implements RuntimeClock {

    private final AppConfigFetcher appConfigFetcher;
    private volatile LocalDate startingDate;

    public DefaultRuntimeClock(AppConfigFetcher appConfigFetcher) {
        this.appConfigFetcher = appConfigFetcher;
    }

    @Override
    public long getRuntimeDays() {
        LocalDate start = startingDate == null ? appConfigFetcher.runtime() : startingDate;
        return ChronoUnit.DAYS.between(start, LocalDate.now()) + 1;
    }

    @Override
    public void initStartingDate(long days) {
        this.startingDate = LocalDate.now().minusDays(days);
    }
}
