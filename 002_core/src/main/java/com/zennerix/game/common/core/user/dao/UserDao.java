/*
 * Declares a hook handling an AppContext for a servlet request and response, reporting a boolean.
 */
package com.zennerix.game.common.core.user.dao;

import com.zennerix.game.common.core.AppContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface UserDao {
	boolean handleAppContext(HttpServletRequest request, HttpServletResponse response, AppContext appContext);
}
