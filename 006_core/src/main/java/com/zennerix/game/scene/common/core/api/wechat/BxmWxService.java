package com.zennerix.game.scene.common.core.api.wechat;

/**
 * <p>类描述:微信基础服务</p>
 */
public interface BxmWxService {

    /**
     * 通过appId、appSecret、jsCode获取token
     *
     * @param wxAppid     appId
     * @param wxAppsecret appSecret
     * @param jscode      jsCode
     * @return json串包含token
     */
    String getToken(String wxAppid, String wxAppsecret, String jscode);


    /**
     * 通过token获取用户信息
     *
     * @param token token
     * @return 获取用户信息
     */
    BxmWxUser getUser(String token);

    /**
     * 通过code获取用户手机号信息
     *
     * @param appId     appId
     * @param appSecret appSecret
     * @param code      code
     * @return 用户手机信息
     */
    BxmWxPhone getPhone(String appId, String appSecret, String code);

    /**
     * 通过密文获取消息体明文-解密
     *
     * @param request 请求参数
     * @return 明文消息体
     */
    String decryptCustomerMessage(BxmWxCustomerMessageDecryptRequest request);

    /**
     * 发送客服消息
     *
     * @param request 请求参数
     * @return 微信响应结果
     */
    BxmWxResult sendCustomerMessage(BxmWxCustomerMessageRequest request);

}
