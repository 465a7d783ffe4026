/*
 * Hashes a string to a signed 64-bit long by running its UTF-8 bytes through the 64-bit
 * MurmurHash2 rounds with a fixed seed, so equal strings give equal results on every run.
 */
package com.zennerix.game.mcat.common.util;

import java.nio.charset.StandardCharsets;

/**
 * MurmurHash2, 64-bit version (MurmurHash64A), over the UTF-8 bytes of a string.
 */
public final class MurmurHash {

    private static final long SEED = 0xe17a1465L;

    private MurmurHash() {
    }

    public static long hash64(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return hash64(data, data.length, SEED);
    }

    private static long hash64(byte[] data, int length, long seed) {
        final long m = 0xc6a4a7935bd1e995L;
        final int r = 47;

        // Only the low 32 bits of the seed enter, and length * m widens to long before it
        // multiplies.
        long h = (seed & 0xffffffffL) ^ (length * m);

        int length8 = length / 8;
        for (int i = 0; i < length8; i++) {
            final int i8 = i * 8;
            // Bytes are read little-endian and masked with 0xff, because Java bytes are signed and
            // a byte such as 0x80 would otherwise spread ones into the high bits.
            long k = ((long) data[i8] & 0xff) + (((long) data[i8 + 1] & 0xff) << 8)
                    + (((long) data[i8 + 2] & 0xff) << 16) + (((long) data[i8 + 3] & 0xff) << 24)
                    + (((long) data[i8 + 4] & 0xff) << 32) + (((long) data[i8 + 5] & 0xff) << 40)
                    + (((long) data[i8 + 6] & 0xff) << 48) + (((long) data[i8 + 7] & 0xff) << 56);
            k *= m;
            k ^= k >>> r;
            k *= m;
            h ^= k;
            h *= m;
        }

        int tail = length8 * 8;
        // The cases fall through on purpose: an 11-byte string has one full block, and case 3
        // mixes its last three bytes and then multiplies once. A length divisible by 8 skips the
        // tail entirely.
        switch (length % 8) {
            case 7: h ^= (long) (data[tail + 6] & 0xff) << 48;
            case 6: h ^= (long) (data[tail + 5] & 0xff) << 40;
            case 5: h ^= (long) (data[tail + 4] & 0xff) << 32;
            case 4: h ^= (long) (data[tail + 3] & 0xff) << 24;
            case 3: h ^= (long) (data[tail + 2] & 0xff) << 16;
            case 2: h ^= (long) (data[tail + 1] & 0xff) << 8;
            case 1: h ^= data[tail] & 0xff;
                h *= m;
            default:
                break;
        }

        h ^= h >>> r;
        h *= m;
        h ^= h >>> r;
        return h;
    }
}
