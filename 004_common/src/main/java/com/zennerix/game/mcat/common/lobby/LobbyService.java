/*
 * Declares how to build the current lobby snapshot, fresh on each call.
 */
package com.zennerix.game.mcat.common.lobby;

public interface LobbyService {

    Lobby get();
}
