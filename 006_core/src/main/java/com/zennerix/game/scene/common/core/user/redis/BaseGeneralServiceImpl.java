/*
 * Abstract layer that passes all five collaborators unchanged to BaseTypeServiceImpl and adds
 * nothing of its own, so subclasses get the typed service behaviour and must supply the rest of
 * BaseGeneralService.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.scene.common.core.user.BaseGeneralService;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class BaseGeneralServiceImpl extends BaseTypeServiceImpl implements BaseGeneralService {

	public BaseGeneralServiceImpl(AppConfigFetcher appConfigFetcher,
                           Key key,
			      Fetcher fetcher,
			      Updater updater,
                           Counter counter) {
		super(appConfigFetcher, key, fetcher, updater, counter);
	}
}
