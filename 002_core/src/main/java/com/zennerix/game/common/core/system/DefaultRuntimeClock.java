package com.zennerix.game.common.core.system;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.user.PermanentAtomicService;

/**
 * The current user's runtime days, the starting day being day 1: counted from the starting date
 * that initStartingDate kept for that user in permanent storage (as an epoch day), and from
 * AppConfigFetcher.runtime() while the user has none.
 */
public class DefaultRuntimeClock implements RuntimeClock {

    private static final String STARTING_DATE = "runtimeStartingDate";

    private final AppConfigFetcher appConfigFetcher;
    private final PermanentAtomicService permanentAtomicService;

    public DefaultRuntimeClock(AppConfigFetcher appConfigFetcher, PermanentAtomicService permanentAtomicService) {
        this.appConfigFetcher = appConfigFetcher;
        this.permanentAtomicService = permanentAtomicService;
    }

    @Override
    public long getRuntimeDays() {
        long startingDay = permanentAtomicService.get(STARTING_DATE);
        LocalDate start = startingDay == 0 ? appConfigFetcher.runtime() : LocalDate.ofEpochDay(startingDay);
        return ChronoUnit.DAYS.between(start, LocalDate.now()) + 1;
    }

    @Override
    public void initStartingDate(long days) {
        long startingDay = LocalDate.now().minusDays(days).toEpochDay();
        permanentAtomicService.incrementBy(STARTING_DATE, startingDay - permanentAtomicService.get(STARTING_DATE));
    }
}
