/*
 * Keeps each user's asset balances as integer fields of one Redis hash. The key is built from the
 * thread's AppContext on every call, so one bean serves all users.
 */
package com.zennerix.game.common.core.assets.dao;

import java.util.HashMap;
import java.util.Map;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.warcar.utils.KeyBuilder;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The assets of the current user in the hash game:{ns}:assets:{appid}:{uid}, one field per asset
 * type, the hash the daily job reads.
 */
public class RedisAssetDaoImpl implements AssetDao {

	private final AppConfigFetcher appConfigFetcher;
	private final JedisPool jedisPool;

	public RedisAssetDaoImpl(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
		this.appConfigFetcher = appConfigFetcher;
		this.jedisPool = jedisPool;
	}

	/**
	 * AppContext must be bound on the calling thread; without it get() is null and this line
	 * throws NullPointerException.
	 */
	private String getKey() {
		AppContext ctx = AppContext.get();
		return KeyBuilder.build("game", appConfigFetcher.namespace(), "assets", ctx.getAppId(), ctx.getUid());
	}

	@Override
	public long plus(String assetField, long assetNum) {
		try (Jedis jedis = jedisPool.getResource()) {
			// HINCRBY is atomic and treats a missing field as 0, so the first plus of 5 returns 5.
			return jedis.hincrBy(getKey(), assetField, assetNum);
		}
	}

	@Override
	public long minus(String assetField, long assetNum) {
		// Subtraction is an increment by the negative amount, so a balance of 3 minus 5 gives -2,
		// and no floor is applied.
		return plus(assetField, -assetNum);
	}

	@Override
	public long get(String assetField) {
		return get(assetField, 0L);
	}

	@Override
	public long get(String assetField, long defVal) {
		try (Jedis jedis = jedisPool.getResource()) {
			String value = jedis.hget(getKey(), assetField);
			return value == null ? defVal : Long.parseLong(value);
		}
	}

	@Override
	public void set(String assetField, long assetNum) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.hset(getKey(), assetField, String.valueOf(assetNum));
		}
	}

	@Override
	public void delete(String assetField) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.hdel(getKey(), assetField);
		}
	}

	@Override
	public Map<String, Object> getAll() {
		Map<String, Object> all = new HashMap<>();
		try (Jedis jedis = jedisPool.getResource()) {
			// Each value is parsed as a long, so a non-numeric field makes this throw
			// NumberFormatException.
			jedis.hgetAll(getKey()).forEach((k, v) -> all.put(k, Long.parseLong(v)));
		}
		return all;
	}
}
