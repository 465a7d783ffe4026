/*
 * Keeps a money balance in the permanent atomic store under a single field, and turns plus and
 * minus into increments on it.
 */
package com.zennerix.game.mcat.common.money;

import com.zennerix.game.common.core.user.PermanentAtomicService;

import org.springframework.stereotype.Service;

@Service
public class MoneyServiceImpl implements MoneyService {

    private final PermanentAtomicService permanentAtomicService;

    public MoneyServiceImpl(PermanentAtomicService permanentAtomicService) {
        this.permanentAtomicService = permanentAtomicService;
    }

    /**
     * The constant's name is the stored field key, so renaming it would point reads and writes at
     * a different stored value.
     */
    enum Field {
        money
    }

    @Override
    public long get() {
        return permanentAtomicService.get(Field.money.name());
    }

    @Override
    public long plus(long amount) {
        return permanentAtomicService.incrementBy(Field.money.name(), amount);
    }

    @Override
    public long minus(long amount) {
        // Negates the amount and increments, so passing a negative amount raises the balance.
        return permanentAtomicService.incrementBy(Field.money.name(), -amount);
    }
}
