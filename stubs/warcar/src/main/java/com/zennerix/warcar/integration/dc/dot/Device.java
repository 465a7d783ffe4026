/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.integration.dc.dot;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * The device ids of a client. The stand-in's own did encoding is the Base64 (standard or URL-safe)
 * of the device's JSON, e.g. {"imei":"...","oaid":"..."}.
 */
@Data
@Slf4j
public class Device {

    private String imei;
    private String anid;
    private String idfa;
    private String imeiMd5;
    private String anidMd5;
    private String oaid;
    private String idfaMd5;

    public Device() {
    }

    /**
     * Decodes a did; never null: a value that can't be decoded gives an empty Device.
     */
    public static Device decrypt(String did) {
        if (did == null || did.trim().isEmpty()) {
            return new Device();
        }
        String text = did.trim();
        try {
            byte[] json = text.indexOf('-') >= 0 || text.indexOf('_') >= 0
                    ? Base64.getUrlDecoder().decode(text)
                    : Base64.getDecoder().decode(text);
            Device device = JSON.parseObject(new String(json, StandardCharsets.UTF_8), Device.class);
            return device == null ? new Device() : device;
        } catch (RuntimeException e) {
            log.debug("can't decrypt did {}: {}", did, e.getMessage());
            return new Device();
        }
    }
}
