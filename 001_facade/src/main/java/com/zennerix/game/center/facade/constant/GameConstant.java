/*
 * Shared integer codes for game records: deleted, closed, status and display switches, audit
 * states, game types and cycles. The values are boxed Integer, so callers compare them with
 * equals.
 */
package com.zennerix.game.center.facade.constant;

public interface GameConstant {

    interface DeletedFlag {
        Integer DELETED_YES = 1;
        Integer DELETED_NO = 0;
    }

    interface ClosedFlag {
        Integer CLOSED_YES = 1;
        Integer CLOSED_NO = 0;
    }

    interface StatusFlag {
        Integer OPEN = 1;
        Integer CLOSE = 0;
    }

    interface DisplayFlag {
        Integer SHOW = 1;
        Integer HIDE = 0;
    }

    interface AuditStatus {
        Integer WAIT = 0;
        Integer PASS = 1;
        Integer REFUSE = 2;
    }

    interface GameType {
        Integer WITHDRAW = 1;
        Integer ENTITY = 2;
        Integer SCORE_API = 3;
    }

    interface GameCycle {
        Integer DAYS_7 = 1;
        Integer DAYS_30 = 2;
        /**
         * PERMANENT has no day count, and getBoundDays returns -1 for it.
         */
        Integer PERMANENT = 3;
    }
}
