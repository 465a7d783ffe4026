/*
 * Static helpers for counting calendar days from an anchor date, spreading strings over hash
 * buckets, unwrapping the Jedis pool behind cache clients and building composite config fields.
 * The orderDays overloads all end in the Date version: the no-argument form compares the anchor in
 * the current AppContext with now, and the String form first parses a yyyyMMdd anchor.
 */
package com.zennerix.game.common.core.util;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.DateHelper;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.JedisPool;

public class CommonHelper {

    public static int orderDays() {
        return orderDays(AppContext.get().getBoundAnchor(), new Date());
    }

    public static int orderDays(String boundAnchor, Date curDate) {
        Date boundDate = DateHelper.parse(boundAnchor, "yyyyMMdd");
        return orderDays(boundDate, curDate);
    }

    /**
     * Both dates are cut to local midnight so only the calendar day counts; the anchor day itself
     * is day 1 and the next day is day 2.
     */
    public static int orderDays(Date boundDate, Date curDate) {
        Calendar boundCalendar = Calendar.getInstance();
        boundCalendar.setTime(boundDate);
        boundCalendar.set(Calendar.HOUR_OF_DAY, 0);
        boundCalendar.set(Calendar.MINUTE, 0);
        boundCalendar.set(Calendar.SECOND, 0);
        boundCalendar.set(Calendar.MILLISECOND, 0);

        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(curDate);
        curCalendar.set(Calendar.HOUR_OF_DAY, 0);
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        curCalendar.set(Calendar.MILLISECOND, 0);

        double dayInMillis = 1000 * 60 * 60 * 24;
        // Rounding absorbs 23- or 25-hour days around clock changes: a 23-hour gap gives 0.958,
        // which rounds to 1, so the result is 2.
        return (int) Math.round((curCalendar.getTimeInMillis() - boundCalendar.getTimeInMillis()) / dayInMillis) + 1;
    }

    public static int getBuckets(String value, int bucketSize) {
        // The remainder can be negative, so abs maps it into 0 to bucketSize-1: a hash of -7 with
        // 5 buckets gives -2, then 2. A bucketSize of 0 throws ArithmeticException.
        return Math.abs(value.hashCode() % bucketSize);
    }

    public static JedisPool getJedisPool(Fetcher fetcher) {
        return getJedisPool(fetcher.getClientOriginal());
    }

    public static JedisPool getJedisPool(Updater updater) {
        return getJedisPool(updater.getClientOriginal());
    }

    public static JedisPool getJedisPool(Counter counter) {
        return getJedisPool(counter.getClientOriginal());
    }

    private static JedisPool getJedisPool(Object clientOriginal) {
        // Every public overload unwraps its client here and throws a RuntimeException unless the
        // raw client is a JedisPool.
        if (!(clientOriginal instanceof JedisPool)) {
            throw new RuntimeException("originalClient is not JedisPool!");
        }
        return (JedisPool) clientOriginal;
    }

    /**
     * 获取组合参数字段
     *
     * @param gcode 场景
     * @param appid 应用id
     * @return 组合参数 字段
     */
    public static String getConfigField(String gcode, String appid) {
        // The three parts are joined with no separator, so gcode g1 and appid a9 give g1:a9.
        return StringUtils.join(gcode, ':', appid);
    }

}
