/*
 * Implements the WeChat service by calling a remote HTTP service. The constructor builds one
 * endpoint URL per operation from a base address, and each interface method hands its endpoint to
 * doGet or doPost. The token, login-state and phone lookups send their arguments as query
 * parameters over GET. The customer-message decrypt and send calls post the request object as the
 * body. Both helpers log and then return null on any exception or non-200 status, so callers must
 * treat null as failure, because no exception reaches them.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * <p>类描述:通过远程接口调用微信基础服务的实现</p>
 */
@Slf4j
public class EmptyBxmWxServiceImpl implements BxmWxService {
    /**
     * The one client used by every call, whose configured message converters map each response
     * onto String, BxmWxUser, BxmWxPhone or BxmWxResult.
     */
    private final RestTemplate restTemplate;
    private final String getTokenUrl;
    private final String getLoginStateUrl;
    private final String getPhoneUrl;
    private final String decryptCustomerMessageUrl;
    private final String sendCustomerMessageUrl;

    /**
     * A null or blank base address falls back to a fixed default. Each endpoint is the base with
     * its path appended and no separator added, so a base B gives B/basic/getToken.
     */
    public EmptyBxmWxServiceImpl(RestTemplate restTemplate, String bxmWxServiceUrl) {
        this.restTemplate = restTemplate;
        if (StringUtils.isBlank(bxmWxServiceUrl)) {
            bxmWxServiceUrl = "http://wechat-inner.example";
        }
        this.getTokenUrl = StringUtils.join(bxmWxServiceUrl, "/basic/getToken");
        this.getLoginStateUrl = StringUtils.join(bxmWxServiceUrl, "/basic/getLoginState");
        this.getPhoneUrl = StringUtils.join(bxmWxServiceUrl, "/basic/getPhone");
        this.decryptCustomerMessageUrl = StringUtils.join(bxmWxServiceUrl, "/basic/decryptCustomerMessage");
        this.sendCustomerMessageUrl = StringUtils.join(bxmWxServiceUrl, "/basic/sendCustomerMessage");
    }

    /**
     * 去掉查询参数（其中含appSecret、token等），仅用于日志输出
     */
    private static String maskUrl(StringBuilder url) {
        // Cuts at the first question mark, so B/basic/getToken?appId=a&appSecret=s is logged as
        // B/basic/getToken, and a URL without one is returned whole.
        int queryIndex = url.indexOf("?");
        return queryIndex > -1 ? url.substring(0, queryIndex) : url.toString();
    }

    /**
     * 执行远程GET调用
     *
     * @param url 路由
     * @param rcs class
     * @return 响应体，失败时为null
     */
    private <T> T doGet(StringBuilder url, Class<T> rcs) {
        ResponseEntity<T> respEntity;
        try {
            // Connection and timeout failures arrive as ResourceAccessException, and anything else
            // the client throws lands in the second catch; both are logged with the masked URL and
            // yield null.
            respEntity = restTemplate.getForEntity(url.toString(), rcs);
        } catch (ResourceAccessException rae) {
            log.error("doGet error: url={},e={}", maskUrl(url), ExceptionUtils.getFullStackTrace(rae));
            return null;
        } catch (Exception e) {
            log.error("doGet error: url={},e={}", maskUrl(url), ExceptionUtils.getFullStackTrace(e));
            return null;
        }
        HttpStatus httpStatus = respEntity.getStatusCode();
        // Only a 200 status returns the body; any other status the client returns without throwing
        // is logged with its value and yields null.
        if (HttpStatus.OK == httpStatus) {
            return respEntity.getBody();
        } else {
            log.warn("doGet warn: httpStatus={}, url={},body={}", httpStatus.value(), maskUrl(url), respEntity.getBody());
        }
        return null;
    }

    /**
     * 执行远程POST调用
     *
     * @param url     路由
     * @param request 请求体
     * @param rcs     class
     * @return 响应体，失败时为null
     */
    private <T> T doPost(StringBuilder url, Object request, Class<T> rcs) {
        ResponseEntity<T> respEntity;
        try {
            // Failures and non-200 statuses follow the same rules as doGet, but the log line
            // carries the URL as built together with the request object.
            respEntity = restTemplate.postForEntity(url.toString(), request, rcs);
        } catch (ResourceAccessException rae) {
            log.error("doPost error: url={},request={},e={}", url, request, ExceptionUtils.getFullStackTrace(rae));
            return null;
        } catch (Exception e) {
            log.error("doPost error: url={},request={},e={}", url, request, ExceptionUtils.getFullStackTrace(e));
            return null;
        }
        HttpStatus httpStatus = respEntity.getStatusCode();
        if (HttpStatus.OK == httpStatus) {
            return respEntity.getBody();
        } else {
            log.warn("doPost warn: httpStatus={},url={},request={},body={}", httpStatus.value(), url, request, respEntity.getBody());
        }
        return null;
    }



    @Override
    public String getToken(String wxAppid, String wxAppsecret, String jscode) {
        StringBuilder url = new StringBuilder(getTokenUrl);
        // Extends an existing query or starts a new one, so B/basic/getToken becomes
        // B/basic/getToken?appId=a&appSecret=s&jsCode=c with the values appended as given.
        if (url.indexOf("?") > -1) {
            url.append("&");
        } else {
            url.append("?");
        }
        url.append("appId=").append(wxAppid);
        url.append("&appSecret=").append(wxAppsecret);
        url.append("&jsCode=").append(jscode);
        return doGet(url,  String.class);
    }

    @Override
    public BxmWxUser getUser(String token) {
        StringBuilder url = new StringBuilder(getLoginStateUrl);
        if (url.indexOf("?") > -1) {
            url.append("&");
        } else {
            url.append("?");
        }
        // The token is the only query parameter, and a null result means the lookup failed.
        url.append("token=").append(token);
        return doGet(url, BxmWxUser.class);
    }

    @Override
    public BxmWxPhone getPhone(String appId, String appSecret, String code) {
        StringBuilder url = new StringBuilder(getPhoneUrl);
        if (url.indexOf("?") > -1) {
            url.append("&");
        } else {
            url.append("?");
        }
        // The query is built as in getToken, with code in place of jsCode.
        url.append("appId=").append(appId);
        url.append("&appSecret=").append(appSecret);
        url.append("&code=").append(code);
        return doGet(url, BxmWxPhone.class);
    }

    @Override
    public String decryptCustomerMessage(BxmWxCustomerMessageDecryptRequest request) {
        StringBuilder url = new StringBuilder(decryptCustomerMessageUrl);
        // The whole decrypt request is passed as the body, and the plaintext comes back as a
        // String, or as null on failure.
        return doPost(url, request, String.class);
    }

    @Override
    public BxmWxResult sendCustomerMessage(BxmWxCustomerMessageRequest request) {
        StringBuilder url = new StringBuilder(sendCustomerMessageUrl);
        // A null comes back on transport failure or a non-200 status, so the caller must check for
        // null before calling success() on the result.
        return doPost(url, request, BxmWxResult.class);
    }

}
