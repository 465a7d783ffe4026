package com.zennerix.game.mcat.common;

import com.zennerix.game.common.core.Key;
import com.zennerix.game.mcat.common.util.MurmurHash;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.DateHelper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.springframework.context.annotation.Configuration;

@Configuration
public class McatKey {
    private final Key key;

    public McatKey(Key key) {
        this.key = key;
    }

    /*==================== 进行中的缓存数据，针对当前这次活动 ========================*/
    /**
     * 中奖数量和中奖人群的状态等同步
     *
     * @return 每日一份
     */
    public KeyGenerator hashComputeCache() {
        // These step keys take their date from DateHelper, while the ticket and attended keys
        // format LocalDate.now() themselves.
        return key.generator("stepData", DateHelper.getDate(), "computeCache");
    }

    /**
     * 中奖率缓存
     *
     * @return 每日一份
     */
    public KeyGenerator hashWinnerRatio() {
        return key.generator("stepData", DateHelper.getDate(), "winnerRatio");
    }

    /**
     * 当日中奖用户缓存
     *
     * @param assetType 子活动类型
     * @return 每日每类一份
     */
    public KeyGenerator setWinners(String assetType) {
        return key.generator("stepData", DateHelper.getDate(), "winners", assetType);
    }

    /**
     * 用户当日所获取的票缓存
     *
     * @param assetType 子活动类型
     * @param bucket    桶
     * @return 每类活动每桶每日一份
     */
    public KeyGenerator setForTicketOfToday(String assetType, long bucket) {
        // Uses the yyyyMMdd format, for example 20240131, so it matches the yesterday and
        // bitmapAttended keys.
        String date = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now());
        return setForTicket(assetType, date, bucket);
    }

    /**
     * 用户当日所获取的票缓存
     *
     * @param assetType 子活动类型
     * @param id        用户id
     * @return 每类活动每桶每日一份
     */
    public KeyGenerator setForTicketOfToday(String assetType, String id) {
        String date = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now());
        return setForTicket(assetType, date, id);
    }

    /**
     * 用户昨日所获取的票缓存
     *
     * @param assetType 子活动类型
     * @param bucket    桶
     * @return 每类活动每桶每日一份
     */
    public KeyGenerator setForTicketOfYesterday(String assetType, long bucket) {
        String date = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now().plusDays(-1));
        return setForTicket(assetType, date, bucket);
    }

    /**
     * 不区分日期的票缓存
     *
     * @param assetType 子活动类型
     * @param bucket    桶
     * @return 每类活动每桶一份
     */
    public KeyGenerator setForTicketWithoutToday(String assetType, long bucket) {
        // Date "0" marks a permanent record that is not tied to any day.
        return setForTicket(assetType, "0", bucket);
    }

    /**
     * 不区分日期的票缓存
     *
     * @param assetType 子活动类型
     * @param id        用户id
     * @return 每类活动每桶一份
     */
    public KeyGenerator setForTicketWithoutToday(String assetType, String id) {
        return setForTicket(assetType, "0", id);
    }

    /**
     * 按用户id的哈希值计算所在的桶
     *
     * @param assetType 子活动类型
     * @param date      日期，如果要当作永久性记录，填充0
     * @param id        用户id
     * @return 每类活动每桶每个日期一份
     */
    private KeyGenerator setForTicket(String assetType, String date, String id) {
        // The same id always hashes to the same bucket. The id overloads and the bucket overloads
        // therefore address the same key.
        long hash64 = MurmurHash.hash64(id);
        // The remainder lies in -999..999, so abs gives a bucket from 0 to 999. For example, a
        // hash of -12345 gives -345, which becomes bucket 345. Taking the remainder before abs
        // avoids overflow on Long.MIN_VALUE.
        long bucket = Math.abs(hash64 % Constants.TICKET_BUCKETS);
        return setForTicket(assetType, date, bucket);
    }

    /**
     * @param assetType 子活动类型
     * @param date      日期，如果要当作永久性记录，填充0
     * @param bucket    桶
     * @return 每类活动每桶每个日期一份
     */
    private KeyGenerator setForTicket(String assetType, String date, long bucket) {
        // The key parts are ticket, assetType, date and bucket, so each combination is a separate
        // set.
        return key.generator("ticket", assetType, date, Objects.toString(bucket));
    }

    /**
     * 用户当日参与记录
     *
     * @return 每日一份
     */
    public KeyGenerator bitmapAttendedOfToday() {
        String date = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now());
        return bitmapAttended(date);
    }

    /**
     * 用户某一天参与记录
     *
     * @param date 日期
     * @return 每日一份
     */
    public KeyGenerator bitmapAttended(String date) {
        // The caller must pass the date in the same yyyyMMdd form as bitmapAttendedOfToday, or a
        // different key is read.
        return key.generator("attended", date);
    }

    /**
     * bitmap统计哪些用户在线
     *
     * @return 一份
     */
    public KeyGenerator bitOnline() {
        return key.generator("online");
    }

    /**
     * 生成提现编号
     *
     * @return 一份
     */
    public KeyGenerator stringWithdrawId() {
        return key.generator("id", "withdraw");
    }

    /**
     * These are field names inside the hashComputeCache hash, not standalone keys.
     */
    public interface Field {
        /**
         * hashComputeCache 中的字段
         */
        interface ComputeCache {

            /**
             * 同步状态
             */
            String SYNC_STATE = "syncState";

            /**
             * 中奖数量缓存
             */
            String GRANT_COUNT = "grantCount";

            /**
             * 中奖人群数量缓存
             */
            String WINNER_COUNT = "winnerCount";

            String BONUS = "bonus";

            /**
             * 中奖金额
             */
            String MONEY = "money";
            /**
             * 中奖人群处理状态
             */
            String WINNER_PROCESSING_STATE = "winnerProcessingState";

            /**
             * 正在进行领奖的金额
             */
            String ACCEPT_BONUS = "acceptBonus";
        }
    }
}
