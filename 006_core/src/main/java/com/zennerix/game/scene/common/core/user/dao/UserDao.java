/*
 * Contract for filling an AppContext from an HTTP request and response; implementations report
 * their outcome as a boolean.
 */
package com.zennerix.game.scene.common.core.user.dao;

import com.zennerix.game.common.core.AppContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface UserDao {

    /**
     * 处理AppContext数据填充
     *
     */
    boolean handleAppContext(HttpServletRequest request,
                            HttpServletResponse response,
                            AppContext appContext);


}
