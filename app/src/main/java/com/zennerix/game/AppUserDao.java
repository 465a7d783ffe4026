package com.zennerix.game;

import com.zennerix.game.center.facade.constant.GameConstant;
import com.zennerix.game.center.facade.util.GameTemplateHelper;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.scene.common.core.user.dao.UserDao;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * The program's UserDao: accepts every request and sets the bound the time-bound storage reads. The
 * game runs 7-day cycles counted from the epoch day, so the anchor is the first day of the current
 * cycle and the bound ends when the next one starts.
 */
@Component
public class AppUserDao implements UserDao {

    @Override
    public boolean handleAppContext(HttpServletRequest request, HttpServletResponse response, AppContext appContext) {
        int days = GameTemplateHelper.getBoundDays(GameConstant.GameCycle.DAYS_7);
        long today = LocalDate.now().toEpochDay();
        LocalDate anchor = LocalDate.ofEpochDay(today - today % days);
        long limit = anchor.plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        appContext.setBoundAnchor(anchor.format(DateTimeFormatter.BASIC_ISO_DATE))
                .setBoundLimit(limit)
                .setBoundTtl((int) ((limit - System.currentTimeMillis()) / 1000));
        return true;
    }
}
