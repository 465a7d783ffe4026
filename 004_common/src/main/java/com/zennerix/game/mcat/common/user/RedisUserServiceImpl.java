/*
 * Maps a string uid to a stable numeric id kept in Redis hashes. The uid's 64-bit MurmurHash picks
 * one of 1000 hash buckets, and the id is read from that bucket's hash. A missing id is drawn from
 * one shared counter and written with hsetnx, so concurrent first requests settle on one value.
 */
package com.zennerix.game.mcat.common.user;

import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.game.mcat.common.util.MurmurHash;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;

@Service
public class RedisUserServiceImpl implements UserService {

    private final Key key;
    private final Fetcher fetcher;
    private final Updater updater;
    private final Counter counter;

    public RedisUserServiceImpl(Key key, Fetcher fetcher, Updater updater, Counter counter) {
        this.key = key;
        this.fetcher = fetcher;
        this.updater = updater;
        this.counter = counter;
    }

    @Override
    public long getUserId(String uid) {
        long hash64 = MurmurHash.hash64(uid);
        // Math.abs keeps the bucket in 0..999 for negative hashes too, e.g. -12345 % 1000 = -345
        // gives 345, which is padded to a three-digit key suffix such as "345" or "007".
        long bucket = Math.abs(hash64 % 1000);
        KeyGenerator keyGenerator = key.generator("usermap", StringUtils.leftPad(Objects.toString(bucket, "0"), 3, '0'));
        Long id = fetcher.hfetch(keyGenerator, uid, Long.class);

        // On first sight of a uid, it takes the next global sequence value and stores it in its
        // bucket, unless a concurrent first request stored one first: then that one is used.
        if (Objects.isNull(id)) {
            id = counter.incrementAndGet(key.generator("usermap", "sequence"));
            try (Jedis jedis = CommonHelper.getJedisPool(updater).getResource()) {
                // hsetnx returns 0 when the field already exists, and in that case the sequence
                // value just taken goes unused.
                if (jedis.hsetnx(keyGenerator.generateKey(), uid, Objects.toString(id)) == 0) {
                    id = fetcher.hfetch(keyGenerator, uid, Long.class);
                }
            }
        }

        // -1 is returned only when no id could be read back.
        return Optional.ofNullable(id).orElse(-1L);
    }
}
