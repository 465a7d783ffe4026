/*
 * Builds the per-request AppContext from client headers before a handler runs, and clears it
 * afterwards. preHandle rejects requests missing the game code, app id or device header. It then
 * fills the context, optionally derives a device value from the did header, and lets UserDao
 * decide whether the request proceeds, registering the user when it does. afterCompletion removes
 * the context for requests whose preHandle returned true, and preHandle removes it itself when it
 * answers false.
 */
package com.zennerix.game.scene.common.core.web.interceptor;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.RequestHeaderHandler;
import com.zennerix.game.common.core.user.UserRegisterService;
import com.zennerix.game.scene.common.core.user.dao.UserDao;
import com.zennerix.warcar.integration.dc.dot.Device;
import com.zennerix.warcar.utils.IpHelper;
import com.zennerix.warcar.utils.JsonHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 通用的AppContext
 */
public class AppContextInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AppContextInterceptor.class);

    private final String UNDEFINED = "undefined";
    private final String X_GCODE = "x-gcode";
    private final String X_APPID = "x-appid";
    private final String X_DEVICE = "x-device";
    private final String X_DID = "x-did";

    private final UserDao userDao;
    private final RequestHeaderHandler requestHeaderHandler;
    private final UserRegisterService userRegisterService;
    private final AppConfigFetcher appConfigFetcher;


    public AppContextInterceptor(UserDao userDao, RequestHeaderHandler requestHeaderHandler, UserRegisterService userRegisterService, AppConfigFetcher appConfigFetcher){
        this.userDao = userDao;
        this.requestHeaderHandler = requestHeaderHandler;
        this.userRegisterService = userRegisterService;
        this.appConfigFetcher = appConfigFetcher;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String gcode = request.getHeader(X_GCODE);
        String appid = request.getHeader(X_APPID);
        String device = request.getHeader(X_DEVICE);
        String did = request.getHeader(X_DID);
        // A missing header ends the request here with status 202 and no handler call; did is
        // optional and is not checked.
        if (checkHeadParam(response, gcode, appid, device)) {
            return false;
        }
        AppContext ctx = AppContext.getInstance();
        ctx.setGameCode(gcode).setAppId(appid).setXDevice(device).setDid(did);

        // The did is decoded only when its length reaches the configured minimum. For example, if
        // didMinLength() returned 16, a 10-character did would be skipped and the device header
        // used as is.
        if (StringUtils.isNotBlank(did) && did.length() >= appConfigFetcher.didMinLength()) {
            Device deviceObject = Device.decrypt(did);
            ctx.setDevice(deviceObject);
            String newDevice = requestHeaderHandler.fetchDeviceValue(deviceObject);
            if (StringUtils.isBlank(newDevice)) {
                log.warn("newDevice is empty: appContext={}", JsonHelper.convert(AppContext.getInstance()));
            }
            // 新的did生成的device总是存入ctx
            ctx.setDidDevice(newDevice);
            // The device header is replaced only when the handler allows an override for this app
            // and the derived value is non-blank, so a blank derivation falls back to the header.
            if (requestHeaderHandler.isOverrideDeviceValue(appid, device, deviceObject)) {
                if (!StringUtils.equals(newDevice, device) && log.isDebugEnabled()) {
                    log.debug("{} Not equals, device is:{}, except: {}, but: {}", appid, JsonHelper.convert(deviceObject), device, newDevice);
                }
                if (StringUtils.isNotBlank(newDevice)) {
                    device = newDevice;
                }
            }
        }

        // devUid and uid both take the final device value, which is the did-derived one when the
        // override applied.
        ctx.setDevUid(device).setUid(device);
        // UserDao decides the outcome, and registration runs only for requests it lets through.
        boolean ret = userDao.handleAppContext(request, response, ctx);
        if (ret) {
            userRegisterService.register();
        }
        // Full context logging is limited to client IPs listed in debugIps().
        if (appConfigFetcher.debugIps().contains(IpHelper.getIpFromHeader(request))) {
            log.info("AppContext={}", JsonHelper.convert(ctx));
        }
        // afterCompletion is skipped when preHandle answers false
        if (!ret) {
            AppContext.remove();
        }
        return ret;
    }

    private boolean checkHeadParam(HttpServletResponse response, String gcode, String appid, String device) {
        // The headers are checked in the order gcode, appid, device, so only the first bad header
        // is logged. The literal "undefined" counts as missing.
        if (StringUtils.isBlank(gcode) || UNDEFINED.equals(gcode)) {
            log.info("Required header name: 'gcode' is blank or undefined!");
            response.setStatus(HttpStatus.ACCEPTED.value());
            return true;
        }
        if (StringUtils.isBlank(appid) || UNDEFINED.equals(appid)) {
            log.info("Required header name: 'appid' is blank or undefined!");
            response.setStatus(HttpStatus.ACCEPTED.value());
            return true;
        }
        if (StringUtils.isBlank(device) || UNDEFINED.equals(device)) {
            log.info("Required header name: 'device' is blank or undefined!");
            response.setStatus(HttpStatus.ACCEPTED.value());
            return true;
        }
        return false;
    }


    @Override
    public void afterCompletion(HttpServletRequest req, HttpServletResponse resp, Object handler, Exception ex) {
        AppContext.remove();
    }
}
