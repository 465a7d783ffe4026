/*
 * Exposes prize redemption over HTTP under /redeem, and Spring registers it as a controller only
 * when a RedeemDao bean exists. Every handler delegates to RedeemService. submit, submit2 and
 * updateInfo pass the request body through and answer an empty 200, while log returns the
 * service's list of records. The two submit paths differ only in how the body is checked before
 * the service sees it.
 */
package com.zennerix.game.scene.common.core.web.controllers;

import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import com.zennerix.game.common.core.redeem.RedeemResponse;
import com.zennerix.game.scene.common.core.redeem.RedeemService;
import com.zennerix.game.scene.common.core.redeem.dao.RedeemDao;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 兑换控制器
 **/
@RestController
@RequestMapping("/redeem")
@ConditionalOnBean(RedeemDao.class)
public class RedeemController {

    private final RedeemService redeemService;

    public RedeemController(RedeemService redeemService) {
        this.redeemService = redeemService;
    }

    /**
     * 提交奖品兑换（参数经校验）
     */
    @PostMapping("/submit")
    public ResponseEntity<String> submit(@Validated @RequestBody RedeemRequest param) {
        // This call runs only after @Validated has passed the body's bean-validation constraints;
        // if any constraint fails, the request stops before the service is reached.
        redeemService.redeem(param);
        return ResponseEntity.ok().build();
    }

    /**
     * 查询当前用户兑换的记录
     */
    @GetMapping("/log")
    public ResponseEntity<List<RedeemResponse>> log() {
        return ResponseEntity.ok(redeemService.list());
    }

    /**
     * 提交奖品兑换，仅检查奖品id和奖品数量
     */
    @PostMapping("/submit2")
    public ResponseEntity<String> submit2(@RequestBody RedeemRequest param) {
        // The prize id is checked before the prize count, so a body missing both reports the id
        // error. Both errors carry code 500.
        if(param.getPrizeId() == null){
            throw new GameException(ErrCode.builder().code(500).msg("奖品id不能为空").build());
        } else if (param.getPrizeNum() == null){
            throw new GameException(ErrCode.builder().code(500).msg("奖品数量不能为空").build());
        }
        redeemService.redeem(param);
        return ResponseEntity.ok().build();
    }

    /**
     * 更新兑换信息
     */
    @PostMapping("/updateInfo")
    public ResponseEntity<String> updateInfo(@RequestBody RedeemRequest param) {
        // The body reaches the service with no checks in this controller.
        redeemService.updateInfo(param);
        return ResponseEntity.ok().build();
    }
}
