/*
 * Receives WeChat mini program customer-service messages under
 * /wxminiCustomerMessage/send/{wxappid}, and is conditioned on a WxMiniCustomerMessageDao bean. A
 * GET answers the server-check handshake by echoing the echostr parameter. A POST parses the JSON
 * body, attaches it and the path's app id to the request object, and passes both to
 * WxMiniCustomerMessageService.
 */
package com.zennerix.game.scene.common.core.web.controllers;

import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageRequest;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageRequestBody;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageService;
import com.zennerix.game.scene.common.core.fun.wxmini.dao.WxMiniCustomerMessageDao;
import com.zennerix.warcar.utils.JsonHelper;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/wxminiCustomerMessage")
@ConditionalOnBean(WxMiniCustomerMessageDao.class)
public class WxMiniCustomerMessageController {

    private static final Logger log = LoggerFactory.getLogger(WxMiniCustomerMessageController.class);

    private final String SUCCESS = "success";

    @Autowired
    private WxMiniCustomerMessageService wxMiniCustomerMessageService;


    @RequestMapping(value = "/send/{wxappid}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<String> checkMessageApi(@PathVariable("wxappid")String wxappid, WxMiniCustomerMessageRequest request) {
        // A missing echostr yields an empty 200 body instead of a null one.
        return ResponseEntity.ok(request.getEchostr()==null?"":request.getEchostr());
    }

    @RequestMapping(value = "/send/{wxappid}", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<String> transferMessage(@PathVariable("wxappid")String wxappid, WxMiniCustomerMessageRequest request, @RequestBody String body, HttpServletRequest httpRequest) {
        request.setWxappid(wxappid);
        // The raw body arrives as a String and is converted here, while Spring has already bound
        // the query parameters onto request because that parameter has no annotation.
        request.setRequestBody(JsonHelper.convert(body, WxMiniCustomerMessageRequestBody.class));
        wxMiniCustomerMessageService.transferMessage(request, httpRequest);
        // The fixed reply "success" is sent whenever the service call returns without throwing.
        return ResponseEntity.ok(SUCCESS);
    }

}
