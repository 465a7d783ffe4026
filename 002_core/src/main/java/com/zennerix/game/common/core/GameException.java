package com.zennerix.game.common.core;

import lombok.Getter;

/**
 * A game error that reaches the client as its ErrCode.
 */
@Getter
public class GameException extends RuntimeException {

    private final ErrCode errCode;

    public GameException(ErrCode errCode) {
        super(errCode.getMsg());
        this.errCode = errCode;
    }
}
