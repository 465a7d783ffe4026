package com.zennerix.game.common.core.archives;

/**
 * 归档
 */
public class CustomArchive {
}
