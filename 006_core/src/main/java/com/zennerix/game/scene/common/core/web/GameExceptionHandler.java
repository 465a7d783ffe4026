package com.zennerix.game.scene.common.core.web;

import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * A GameException answers with its ErrCode: HTTP statusCode, body code and msg.
 */
@RestControllerAdvice
public class GameExceptionHandler {

    @ExceptionHandler(GameException.class)
    public ResponseEntity<Map<String, Object>> handle(GameException e) {
        ErrCode errCode = e.getErrCode();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", errCode.getCode());
        body.put("msg", errCode.getMsg());
        // An ErrCode built without a statusCode (e.g. ErrCode.builder().code(500).msg(..)) is a
        // server error.
        int status = errCode.getStatusCode() > 0 ? errCode.getStatusCode() : HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        return ResponseEntity.status(status).body(body);
    }
}
