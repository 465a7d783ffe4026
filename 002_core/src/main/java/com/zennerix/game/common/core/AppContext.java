package com.zennerix.game.common.core;

import com.zennerix.warcar.integration.dc.dot.Device;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The context of the current request, bound to its thread: the interceptor fills it from the
 * headers and the UserDao, and removes it when the request completes.
 */
@Data
@Accessors(chain = true)
public class AppContext {

    private static final ThreadLocal<AppContext> HOLDER = new ThreadLocal<>();

    private String gameCode;
    private String appId;
    private String uid;
    private String cuid;
    private String devUid;
    private String did;
    private String xDevice;
    private Device device;
    /**
     * The device value derived from the did.
     */
    private String didDevice;
    /**
     * The bound anchor date, yyyyMMdd.
     */
    private String boundAnchor;
    /**
     * The bound lifetime in seconds.
     */
    private int boundTtl;
    /**
     * The end of the bound, in epoch millis.
     */
    private long boundLimit;

    /**
     * The context bound to the current thread, null when none is set.
     */
    public static AppContext get() {
        return HOLDER.get();
    }

    /**
     * The context bound to the current thread; a new one is bound when none is set.
     */
    public static AppContext getInstance() {
        AppContext ctx = HOLDER.get();
        if (ctx == null) {
            ctx = new AppContext();
            HOLDER.set(ctx);
        }
        return ctx;
    }

    public static void remove() {
        HOLDER.remove();
    }
}
