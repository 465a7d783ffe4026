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
 * The device ids of a client. The stand-in's own did encoding is the Base64 of the device's JSON,
 * e.g. {"imei":"...","oaid":"..."}.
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

    /**
     * Decodes a did; never null: a value that can't be decoded gives an empty Device.
     */
    public static Device decrypt(String did) {
        try {
            Device device = JSON.parseObject(new String(Base64.getDecoder().decode(did), StandardCharsets.UTF_8), Device.class);
            return device == null ? new Device() : device;
        } catch (RuntimeException e) {
            log.debug("can't decrypt did {}: {}", did, e.getMessage());
            return new Device();
        }
    }
}
