/*
 * Holds the settings Spring Boot binds from keys under the mcat prefix, using the field
 * initializers as defaults, and derives a per-play bonus amount from ecpm, percentOfEcpm and
 * shamBonusMultiply in getOnceMoney. Three nested classes are bound the same way one level down:
 * Mq for a message-queue topic, consumer id and cache size; PropConfig for per-tier odds, win
 * ratios and money multipliers; and SspJedisConfiguration for Redis connection details on top of
 * the pool settings it inherits from JedisPoolConfig. Binding goes through the public setters, and
 * nothing here checks ranges. Each of the four classes has value-based equals and hashCode over
 * its own declared fields, guarded by canEqual, and a toString that lists those fields.
 */
package com.zennerix.game.mcat.common;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

import redis.clients.jedis.JedisPoolConfig;

/**
 * Spring binds keys under the mcat prefix to the setters below by relaxed names, so
 * mcat.percent-of-ecpm reaches setPercentOfEcpm. Nested groups take a second segment, such as
 * mcat.prop.ratio-hit-gold or mcat.ssp.host. Any key left unset keeps the field initializer shown
 * here.
 */
@ConfigurationProperties(prefix = "mcat")
public class McatProperties {

    /**
     * 流量主后台的ECPM
     */
    private int ecpm = 100;
    /**
     * 公式计算得出的收益 = 给到用户一定百分比金额
     */
    private int percentOfEcpm = 5;
    /**
     * 每个用户每天允许播放视频的次数
     */
    private int maximumPlayVideoPerUserOfDaily = 5;
    /**
     * 授奖移除调度器单次处理的最大成员数
     */
    private int maximumMembersOnceOnGrantRemovalScheduler = 1000;
    /**
     * 虚拟奖金乘公式计算得出的基础奖金
     */
    private float shamBonusMultiply = 11;
    /**
     * 虚拟用户展示数乘用户限制参与数
     */
    private float shamAttenderMultiply = 1;
    /**
     * 用户在线状态的时间（单位分钟）
     */
    private int onlineTimeoutOfMinutes = 5;
    /**
     * 消息队列配置
     */
    @Deprecated
    private Mq mq = new Mq();

    /**
     * 道具配置
     */
    private PropConfig prop = new PropConfig();
    /**
     * Ssp使用的Redis的连接配置
     */
    private SspJedisConfiguration ssp = new SspJedisConfiguration();

    /**
     * 提示语
     */
    private List<String> tips = Lists.newArrayList("不同奖签可中得的奖金倍数不同"
            , "钻石签最低可中得2倍奖金"
            , "在其他应用内找到变现猫可积攒更多奖签"
            , "积攒的奖签越多中奖率越高"
            , "每天8点开奖 12点前领奖"
            , "奖签的奖金会根据用户产出价值而波动"
            , "提现门槛最低为0.3元"
            , "关注变现猫微信公众号查看更多攻略"
            , "中奖未领取 视为放弃资格"
            , "奖签参与抽实物活动近期上线"
    );

    /**
     * Three default messages. When mcat.comfort is configured, the bound entries replace this
     * whole list instead of being added to it; the same holds for tips above.
     */
    private List<String> comfort = Lists.newArrayList("凑凑手，好运气明日来"
            , "积攒更多奖签可提高中奖概率"
            , "关注变现猫微信公众号查看更多攻略"
    );

    /**
     * 获取本次奖金的多少
     *
     * @return 奖金
     */
    public BigDecimal getOnceMoney() {
        // Divides ecpm by 1000 to three places, multiplies by percentOfEcpm and shamBonusMultiply,
        // divides by 100 half-up to three places, then shifts the point three places right. With
        // the defaults 100, 5 and 11: 0.100 × 5 = 0.500, × 11.0 = 5.5000, / 100 = 0.055, shifted
        // to 55. With 123, 7 and 11: 0.123 × 7 = 0.861, × 11.0 = 9.4710, / 100 rounds to 0.095,
        // giving 95. Only the second division rounds. The float multiplier is widened to double by
        // BigDecimal.valueOf, so 1.1f would enter as 1.100000023841858. A zero ecpm or percent
        // gives 0.
        return BigDecimal.valueOf(ecpm).divide(BigDecimal.valueOf(1000), 3, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(percentOfEcpm))
                .multiply(BigDecimal.valueOf(shamBonusMultiply))
                .divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_UP)
                .movePointRight(3);
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getPercentOfEcpm() {
        return percentOfEcpm;
    }

    public int getMaximumPlayVideoPerUserOfDaily() {
        return maximumPlayVideoPerUserOfDaily;
    }

    public int getMaximumMembersOnceOnGrantRemovalScheduler() {
        return maximumMembersOnceOnGrantRemovalScheduler;
    }

    public float getShamBonusMultiply() {
        return shamBonusMultiply;
    }

    public float getShamAttenderMultiply() {
        return shamAttenderMultiply;
    }

    public int getOnlineTimeoutOfMinutes() {
        return onlineTimeoutOfMinutes;
    }

    @Deprecated
    public Mq getMq() {
        return mq;
    }

    public PropConfig getProp() {
        return prop;
    }

    public SspJedisConfiguration getSsp() {
        return ssp;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes what every
     * other holder of this bean sees; the default list built by Lists.newArrayList is mutable.
     */
    public List<String> getTips() {
        return tips;
    }

    public List<String> getComfort() {
        return comfort;
    }

    /**
     * Called by Spring during binding with no range check, so a zero or negative value passes
     * straight into getOnceMoney.
     */
    public void setEcpm(final int ecpm) {
        this.ecpm = ecpm;
    }

    public void setPercentOfEcpm(final int percentOfEcpm) {
        this.percentOfEcpm = percentOfEcpm;
    }

    public void setMaximumPlayVideoPerUserOfDaily(final int maximumPlayVideoPerUserOfDaily) {
        this.maximumPlayVideoPerUserOfDaily = maximumPlayVideoPerUserOfDaily;
    }

    public void setMaximumMembersOnceOnGrantRemovalScheduler(final int maximumMembersOnceOnGrantRemovalScheduler) {
        this.maximumMembersOnceOnGrantRemovalScheduler = maximumMembersOnceOnGrantRemovalScheduler;
    }

    public void setShamBonusMultiply(final float shamBonusMultiply) {
        this.shamBonusMultiply = shamBonusMultiply;
    }

    public void setShamAttenderMultiply(final float shamAttenderMultiply) {
        this.shamAttenderMultiply = shamAttenderMultiply;
    }

    public void setOnlineTimeoutOfMinutes(final int onlineTimeoutOfMinutes) {
        this.onlineTimeoutOfMinutes = onlineTimeoutOfMinutes;
    }

    @Deprecated
    public void setMq(final Mq mq) {
        this.mq = mq;
    }

    public void setProp(final PropConfig prop) {
        this.prop = prop;
    }

    public void setSsp(final SspJedisConfiguration ssp) {
        this.ssp = ssp;
    }

    /**
     * Keeps the caller's list reference as given. A null argument is stored, printed as null by
     * toString, and matched only by another null in equals.
     */
    public void setTips(final List<String> tips) {
        this.tips = tips;
    }

    public void setComfort(final List<String> comfort) {
        this.comfort = comfort;
    }

    @Override
    public boolean equals(final Object o) {
        // Checks identity first, then the type, then other.canEqual(this), so a subclass that
        // narrows canEqual is never equal to a plain instance in either direction, which keeps
        // equals symmetric.
        if (o == this) return true;
        if (!(o instanceof McatProperties)) return false;
        final McatProperties other = (McatProperties) o;
        if (!other.canEqual(this)) return false;
        if (this.getEcpm() != other.getEcpm()) return false;
        if (this.getPercentOfEcpm() != other.getPercentOfEcpm()) return false;
        if (this.getMaximumPlayVideoPerUserOfDaily() != other.getMaximumPlayVideoPerUserOfDaily()) return false;
        if (this.getMaximumMembersOnceOnGrantRemovalScheduler() != other.getMaximumMembersOnceOnGrantRemovalScheduler())
            return false;
        // Floats are compared with Float.compare rather than !=, so two NaN values count as equal
        // and 0.0f differs from -0.0f, which matches the floatToIntBits used in hashCode.
        if (Float.compare(this.getShamBonusMultiply(), other.getShamBonusMultiply()) != 0) return false;
        if (Float.compare(this.getShamAttenderMultiply(), other.getShamAttenderMultiply()) != 0) return false;
        if (this.getOnlineTimeoutOfMinutes() != other.getOnlineTimeoutOfMinutes()) return false;
        final Object this$mq = this.getMq();
        final Object other$mq = other.getMq();
        // Object fields are compared null-safely: both null is a match, one null is a mismatch,
        // and otherwise their own equals decides. This relies on Mq, PropConfig and
        // SspJedisConfiguration defining equals, which each does below.
        if (this$mq == null ? other$mq != null : !this$mq.equals(other$mq)) return false;
        final Object this$prop = this.getProp();
        final Object other$prop = other.getProp();
        if (this$prop == null ? other$prop != null : !this$prop.equals(other$prop)) return false;
        final Object this$ssp = this.getSsp();
        final Object other$ssp = other.getSsp();
        if (this$ssp == null ? other$ssp != null : !this$ssp.equals(other$ssp)) return false;
        final Object this$tips = this.getTips();
        final Object other$tips = other.getTips();
        if (this$tips == null ? other$tips != null : !this$tips.equals(other$tips)) return false;
        final Object this$comfort = this.getComfort();
        final Object other$comfort = other.getComfort();
        if (this$comfort == null ? other$comfort != null : !this$comfort.equals(other$comfort)) return false;
        return true;
    }

    /**
     * Lets a subclass that adds state override this to refuse equality with plain McatProperties
     * instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof McatProperties;
    }

    @Override
    public int hashCode() {
        // Each field is folded into the running value as result * 59 + fieldHash, in the same
        // order equals checks them. A null object field adds 43, and int overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getEcpm();
        result = result * PRIME + this.getPercentOfEcpm();
        result = result * PRIME + this.getMaximumPlayVideoPerUserOfDaily();
        result = result * PRIME + this.getMaximumMembersOnceOnGrantRemovalScheduler();
        // floatToIntBits yields equal bits exactly when Float.compare reports equality, so objects
        // that are equal under equals always hash alike.
        result = result * PRIME + Float.floatToIntBits(this.getShamBonusMultiply());
        result = result * PRIME + Float.floatToIntBits(this.getShamAttenderMultiply());
        result = result * PRIME + this.getOnlineTimeoutOfMinutes();
        final Object $mq = this.getMq();
        result = result * PRIME + ($mq == null ? 43 : $mq.hashCode());
        final Object $prop = this.getProp();
        result = result * PRIME + ($prop == null ? 43 : $prop.hashCode());
        final Object $ssp = this.getSsp();
        result = result * PRIME + ($ssp == null ? 43 : $ssp.hashCode());
        final Object $tips = this.getTips();
        result = result * PRIME + ($tips == null ? 43 : $tips.hashCode());
        final Object $comfort = this.getComfort();
        result = result * PRIME + ($comfort == null ? 43 : $comfort.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, with the nested groups shown through their own toString.
        return "McatProperties(ecpm=" + this.getEcpm() + ", percentOfEcpm=" + this.getPercentOfEcpm() + ", maximumPlayVideoPerUserOfDaily=" + this.getMaximumPlayVideoPerUserOfDaily() + ", maximumMembersOnceOnGrantRemovalScheduler=" + this.getMaximumMembersOnceOnGrantRemovalScheduler() + ", shamBonusMultiply=" + this.getShamBonusMultiply() + ", shamAttenderMultiply=" + this.getShamAttenderMultiply() + ", onlineTimeoutOfMinutes=" + this.getOnlineTimeoutOfMinutes() + ", mq=" + this.getMq() + ", prop=" + this.getProp() + ", ssp=" + this.getSsp() + ", tips=" + this.getTips() + ", comfort=" + this.getComfort() + ")";
    }

	/**
     * 消息队列配置信息
     */
    public static class Mq {

        /**
         * 已中奖的消息队列
         */
        private String acquiredTopic = "acquired";

        /**
         * Default consumer id, paired with acquiredTopic; it is overridden through
         * mcat.mq.acquired-consumer-id like the other two fields.
         */
        private String acquiredConsumerId = "mcat";

        /**
         * 消息队列的Cache的容量
         */
        private int cacheQueueSize = 20000;

        public String getAcquiredTopic() {
            return acquiredTopic;
        }

        public String getAcquiredConsumerId() {
            return acquiredConsumerId;
        }

        public int getCacheQueueSize() {
            return cacheQueueSize;
        }

        public void setAcquiredTopic(final String acquiredTopic) {
            this.acquiredTopic = acquiredTopic;
        }

        public void setAcquiredConsumerId(final String acquiredConsumerId) {
            this.acquiredConsumerId = acquiredConsumerId;
        }

        public void setCacheQueueSize(final int cacheQueueSize) {
            this.cacheQueueSize = cacheQueueSize;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Mq)) return false;
            final Mq other = (Mq) o;
            if (!other.canEqual(this)) return false;
            // Compares cacheQueueSize, then both strings null-safely, so two distinct Mq objects
            // holding the same three values are equal.
            if (this.getCacheQueueSize() != other.getCacheQueueSize()) return false;
            final Object this$acquiredTopic = this.getAcquiredTopic();
            final Object other$acquiredTopic = other.getAcquiredTopic();
            if (this$acquiredTopic == null ? other$acquiredTopic != null : !this$acquiredTopic.equals(other$acquiredTopic))
                return false;
            final Object this$acquiredConsumerId = this.getAcquiredConsumerId();
            final Object other$acquiredConsumerId = other.getAcquiredConsumerId();
            if (this$acquiredConsumerId == null ? other$acquiredConsumerId != null : !this$acquiredConsumerId.equals(other$acquiredConsumerId))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof Mq;
        }

        @Override
        public int hashCode() {
            // Uses the same 59/43 folding as the outer class, starting from cacheQueueSize.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getCacheQueueSize();
            final Object $acquiredTopic = this.getAcquiredTopic();
            result = result * PRIME + ($acquiredTopic == null ? 43 : $acquiredTopic.hashCode());
            final Object $acquiredConsumerId = this.getAcquiredConsumerId();
            result = result * PRIME + ($acquiredConsumerId == null ? 43 : $acquiredConsumerId.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "McatProperties.Mq(acquiredTopic=" + this.getAcquiredTopic() + ", acquiredConsumerId=" + this.getAcquiredConsumerId() + ", cacheQueueSize=" + this.getCacheQueueSize() + ")";
        }
    }

    /**
     * Holds three parallel sets of four values, one per tier from bronze to diamond: how often
     * each tier is obtained, its win ratio, and its money multiplier. The default hit ratios add
     * up to 100 (60 + 20 + 15 + 5), but no code here keeps that true after binding.
     */
    public static class PropConfig {
        /*
            中奖率的配置
         */
        /**
         * 获得不同等级奖签的概率配置
         */
        private int ratioHitBronze = 60;
        private int ratioHitSilver = 20;
        private int ratioHitGold = 15;
        private int ratioHitDiamond = 5;

        /**
         * 不同等级奖签的中奖比率
         */
        private int ratioWinBronze = 69;
        private int ratioWinSilver = 30;
        private int ratioWinGold = 14;
        private int ratioWinDiamond = 8;

        /**
         * 不同等级奖签的奖金倍数
         */
        private float multipleMoneyBronze = 1.0f;
        private float multipleMoneySilver = 1.1f;
        private float multipleMoneyGold = 1.3f;
        private float multipleMoneyDiamond = 2.0f;

        public int getRatioHitBronze() {
            return ratioHitBronze;
        }

        public int getRatioHitSilver() {
            return ratioHitSilver;
        }

        public int getRatioHitGold() {
            return ratioHitGold;
        }

        public int getRatioHitDiamond() {
            return ratioHitDiamond;
        }

        public int getRatioWinBronze() {
            return ratioWinBronze;
        }

        public int getRatioWinSilver() {
            return ratioWinSilver;
        }

        public int getRatioWinGold() {
            return ratioWinGold;
        }

        public int getRatioWinDiamond() {
            return ratioWinDiamond;
        }

        public float getMultipleMoneyBronze() {
            return multipleMoneyBronze;
        }

        public float getMultipleMoneySilver() {
            return multipleMoneySilver;
        }

        public float getMultipleMoneyGold() {
            return multipleMoneyGold;
        }

        public float getMultipleMoneyDiamond() {
            return multipleMoneyDiamond;
        }

        public void setRatioHitBronze(final int ratioHitBronze) {
            this.ratioHitBronze = ratioHitBronze;
        }

        public void setRatioHitSilver(final int ratioHitSilver) {
            this.ratioHitSilver = ratioHitSilver;
        }

        public void setRatioHitGold(final int ratioHitGold) {
            this.ratioHitGold = ratioHitGold;
        }

        public void setRatioHitDiamond(final int ratioHitDiamond) {
            this.ratioHitDiamond = ratioHitDiamond;
        }

        public void setRatioWinBronze(final int ratioWinBronze) {
            this.ratioWinBronze = ratioWinBronze;
        }

        public void setRatioWinSilver(final int ratioWinSilver) {
            this.ratioWinSilver = ratioWinSilver;
        }

        public void setRatioWinGold(final int ratioWinGold) {
            this.ratioWinGold = ratioWinGold;
        }

        public void setRatioWinDiamond(final int ratioWinDiamond) {
            this.ratioWinDiamond = ratioWinDiamond;
        }

        public void setMultipleMoneyBronze(final float multipleMoneyBronze) {
            this.multipleMoneyBronze = multipleMoneyBronze;
        }

        public void setMultipleMoneySilver(final float multipleMoneySilver) {
            this.multipleMoneySilver = multipleMoneySilver;
        }

        public void setMultipleMoneyGold(final float multipleMoneyGold) {
            this.multipleMoneyGold = multipleMoneyGold;
        }

        public void setMultipleMoneyDiamond(final float multipleMoneyDiamond) {
            this.multipleMoneyDiamond = multipleMoneyDiamond;
        }

        /**
         * Compares all twelve fields: the eight int ratios with != and the four multipliers with
         * Float.compare, so multipliers bound from the same text compare equal.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PropConfig)) return false;
            final PropConfig other = (PropConfig) o;
            if (!other.canEqual(this)) return false;
            if (this.getRatioHitBronze() != other.getRatioHitBronze()) return false;
            if (this.getRatioHitSilver() != other.getRatioHitSilver()) return false;
            if (this.getRatioHitGold() != other.getRatioHitGold()) return false;
            if (this.getRatioHitDiamond() != other.getRatioHitDiamond()) return false;
            if (this.getRatioWinBronze() != other.getRatioWinBronze()) return false;
            if (this.getRatioWinSilver() != other.getRatioWinSilver()) return false;
            if (this.getRatioWinGold() != other.getRatioWinGold()) return false;
            if (this.getRatioWinDiamond() != other.getRatioWinDiamond()) return false;
            if (Float.compare(this.getMultipleMoneyBronze(), other.getMultipleMoneyBronze()) != 0) return false;
            if (Float.compare(this.getMultipleMoneySilver(), other.getMultipleMoneySilver()) != 0) return false;
            if (Float.compare(this.getMultipleMoneyGold(), other.getMultipleMoneyGold()) != 0) return false;
            if (Float.compare(this.getMultipleMoneyDiamond(), other.getMultipleMoneyDiamond()) != 0) return false;
            return true;
        }

        /**
         * Plays the same role as in the outer class, letting a subclass refuse equality with a
         * plain PropConfig.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof PropConfig;
        }

        @Override
        public int hashCode() {
            // Folds the twelve fields in the order equals checks them; the multipliers enter as
            // their raw float bits.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getRatioHitBronze();
            result = result * PRIME + this.getRatioHitSilver();
            result = result * PRIME + this.getRatioHitGold();
            result = result * PRIME + this.getRatioHitDiamond();
            result = result * PRIME + this.getRatioWinBronze();
            result = result * PRIME + this.getRatioWinSilver();
            result = result * PRIME + this.getRatioWinGold();
            result = result * PRIME + this.getRatioWinDiamond();
            result = result * PRIME + Float.floatToIntBits(this.getMultipleMoneyBronze());
            result = result * PRIME + Float.floatToIntBits(this.getMultipleMoneySilver());
            result = result * PRIME + Float.floatToIntBits(this.getMultipleMoneyGold());
            result = result * PRIME + Float.floatToIntBits(this.getMultipleMoneyDiamond());
            return result;
        }

        @Override
        public String toString() {
            return "McatProperties.PropConfig(ratioHitBronze=" + this.getRatioHitBronze() + ", ratioHitSilver=" + this.getRatioHitSilver() + ", ratioHitGold=" + this.getRatioHitGold() + ", ratioHitDiamond=" + this.getRatioHitDiamond() + ", ratioWinBronze=" + this.getRatioWinBronze() + ", ratioWinSilver=" + this.getRatioWinSilver() + ", ratioWinGold=" + this.getRatioWinGold() + ", ratioWinDiamond=" + this.getRatioWinDiamond() + ", multipleMoneyBronze=" + this.getMultipleMoneyBronze() + ", multipleMoneySilver=" + this.getMultipleMoneySilver() + ", multipleMoneyGold=" + this.getMultipleMoneyGold() + ", multipleMoneyDiamond=" + this.getMultipleMoneyDiamond() + ")";
        }
    }

    /**
     * Adds connection fields to the pool settings inherited from JedisPoolConfig, so one bound
     * object carries both the connection target and the pool limits. The inherited pool setters
     * are bound under mcat.ssp as well.
     */
    public static class SspJedisConfiguration extends JedisPoolConfig {

        /**
         * Together with the defaults below, this points at localhost:6379, database 0, with a
         * timeout of 2000 and no password.
         */
        private String host = "localhost";

        /**
         * Stays null unless mcat.ssp.password is set; equals and hashCode treat null as a value of
         * its own.
         */
        private String password;

        private int port = 6379;

        private int timeout = 2000;

        private int database = 0;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getDatabase() {
            return database;
        }

        public void setDatabase(int database) {
            this.database = database;
        }

        /**
         * Compares only the five connection fields declared in this class; the pool settings
         * inherited from JedisPoolConfig play no part, so two objects that differ only in pool
         * limits are equal and hash alike.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof SspJedisConfiguration)) return false;
            final SspJedisConfiguration other = (SspJedisConfiguration) o;
            if (!other.canEqual(this)) return false;
            if (this.getPort() != other.getPort()) return false;
            if (this.getTimeout() != other.getTimeout()) return false;
            if (this.getDatabase() != other.getDatabase()) return false;
            final Object this$host = this.getHost();
            final Object other$host = other.getHost();
            if (this$host == null ? other$host != null : !this$host.equals(other$host)) return false;
            final Object this$password = this.getPassword();
            final Object other$password = other.getPassword();
            if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
            return true;
        }

        /**
         * Same role as the other canEqual methods: a subclass can override it to refuse equality
         * with a plain SspJedisConfiguration.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof SspJedisConfiguration;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getPort();
            result = result * PRIME + this.getTimeout();
            result = result * PRIME + this.getDatabase();
            final Object $host = this.getHost();
            result = result * PRIME + ($host == null ? 43 : $host.hashCode());
            final Object $password = this.getPassword();
            result = result * PRIME + ($password == null ? 43 : $password.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Lists only the five fields declared here, not the inherited pool settings.
            return "McatProperties.SspJedisConfiguration(host=" + this.getHost() + ", password=" + this.getPassword() + ", port=" + this.getPort() + ", timeout=" + this.getTimeout() + ", database=" + this.getDatabase() + ")";
        }
    }
}
