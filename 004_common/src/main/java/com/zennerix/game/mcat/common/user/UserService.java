/*
 * Contract for resolving a string uid to a numeric user id.
 */
package com.zennerix.game.mcat.common.user;

public interface UserService {

    long getUserId(String uid);
}
