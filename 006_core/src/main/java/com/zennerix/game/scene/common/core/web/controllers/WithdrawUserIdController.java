/*
 * Handles withdrawals keyed by user id under /withdraw/userId, and is registered only when a
 * WithdrawUserIdDao bean exists. Every endpoint hands the request body to WithdrawUserIdService,
 * which verifies an auth code, reads withdrawal chances, withdraws, updates the function switch
 * and daily limit, and lists the current user's records. bindSubmit chains the verification and
 * withdrawal calls in one request.
 */
package com.zennerix.game.scene.common.core.web.controllers;

import com.zennerix.game.common.core.withdrawByAliUserId.WithDrawByUserIdVo;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdResponse;
import com.zennerix.game.scene.common.core.withdraw.WithdrawUserIdService;
import com.zennerix.game.common.core.withdrawByAliUserId.dao.WithdrawUserIdDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 按用户ID提现控制器
 **/
@RestController
@RequestMapping("/withdraw/userId")
@ConditionalOnBean(WithdrawUserIdDao.class)
public class WithdrawUserIdController {

    @Autowired
    private WithdrawUserIdService withdrawUserIdService;

    /**
     * 校验验证码，使用返回的用户ID进行提现
     */
    @PostMapping("/bindSubmit")
    public ResponseEntity<WithdrawUserIdResponse> bindSubmit(@RequestBody WithdrawRequest param) {
        // The auth code is checked before anything is withdrawn, and the returned view object
        // carries the user id for the next step.
        WithDrawByUserIdVo vo = withdrawUserIdService.judgeAuthCode(param);
        // Whatever user id the client put in the body is overwritten with the one from the
        // verification result, so the withdrawal that follows acts on that user.
        param.setUserId(vo.getUserId());
        WithdrawUserIdResponse withdraw = withdrawUserIdService.withdraw(param);
        return ResponseEntity.ok(withdraw);
    }

    /**
     * 进行提现
     */
    @PostMapping("/submit")
    public ResponseEntity<WithdrawUserIdResponse> submit(@RequestBody WithdrawRequest param) {
        // Withdraws with the body as sent, without the auth-code step that bindSubmit performs
        // first.
        WithdrawUserIdResponse withdraw = withdrawUserIdService.withdraw(param);
        return ResponseEntity.ok(withdraw);
    }

    /**
     * 获取提现机会信息
     */
    @PostMapping("/getChance")
    public ResponseEntity<WithDrawByUserIdVo> getChance(@RequestBody WithdrawRequest param) {
        WithDrawByUserIdVo vo = withdrawUserIdService.getChance(param);
        return ResponseEntity.ok(vo);
    }

    /**
     * 判断用户验证码是否正确
     */
    @PostMapping("/judgeAuthCode")
    public ResponseEntity<WithDrawByUserIdVo> judgeAuthCode(@RequestBody WithdrawRequest param) {
        WithDrawByUserIdVo vo = withdrawUserIdService.judgeAuthCode(param);
        return ResponseEntity.ok(vo);
    }

    /**
     * 更新功能开关
     */
    @PostMapping("/upFunSwitch")
    public ResponseEntity<String> upFunSwitch(@RequestBody WithdrawRequest param) {
        // Both update endpoints answer an empty 200 and return nothing from the service.
        withdrawUserIdService.upFunSwitch(param);
        return ResponseEntity.ok().build();
    }

    /**
     * 更新日限额
     */
    @PostMapping("/upDailyLimitAmount")
    public ResponseEntity<String> upDailyLimitAmount(@RequestBody WithdrawRequest param) {
        withdrawUserIdService.upDailyLimitAmount(param);
        return ResponseEntity.ok().build();
    }

    /**
     * 查询当前用户的提现记录
     */
    @GetMapping("/log")
    public ResponseEntity<List<WithdrawResponse>> log() {
        // Takes no parameters; the service decides whose records are returned.
        return ResponseEntity.ok(withdrawUserIdService.list());
    }
}
