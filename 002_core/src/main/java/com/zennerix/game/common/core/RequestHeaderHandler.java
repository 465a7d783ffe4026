/*
 * Lets an implementation decide whether to replace the device id and how to pick it from a Device.
 * By default no override is requested, and the first non-blank of seven identifiers is returned.
 */
package com.zennerix.game.common.core;

import com.zennerix.warcar.integration.dc.dot.Device;

import org.apache.commons.lang.StringUtils;

/**
 * 此接口提供两个能力：
 * 1.是否覆盖默认did的方法。
 * 2.可以对did的优先级进行调整或复写。
 */
public interface RequestHeaderHandler {

    /**
     * 是否需要重写did，默认为false
     *
     * @param appid   子游戏id
     * @param device  中台的Device
     * @param xDevice RequestData的xDevice
     * @return true:表示需要重写did, false:表示不需要, 与默认提供的一样
     */
    default boolean isOverrideDeviceValue(String appid, String xDevice, Device device) {
        return false;
    }

    /**
     * 取中台的Device(由xDevice转换生成),默认提供的是imei->anid->idfa->imeimd5->anidmd5->oaid->idfamd5优先级得到
     * 注意：中台Device的优先级可能不同，需要用户自行确认
     *
     * @param device 中台得到的Device
     * @return 设备码, 都为空时返回null
     */
    default String fetchDeviceValue(Device device) {
        // isNotBlank treats null, empty and whitespace-only values as missing, so an imei of
        // spaces falls through to anid.
        if (StringUtils.isNotBlank(device.getImei())) {
            return device.getImei();
        }

        if (StringUtils.isNotBlank(device.getAnid())) {
            return device.getAnid();
        }


        // With imei and anid blank but both idfa and imeiMd5 set, idfa is returned.
        if (StringUtils.isNotBlank(device.getIdfa())) {
            return device.getIdfa();
        }
        if (StringUtils.isNotBlank(device.getImeiMd5())) {
            return device.getImeiMd5();
        }
        if (StringUtils.isNotBlank(device.getAnidMd5())) {
            return device.getAnidMd5();
        }

        if (StringUtils.isNotBlank(device.getOaid())) {
            return device.getOaid();
        }

        if (StringUtils.isNotBlank(device.getIdfaMd5())) {
            return device.getIdfaMd5();
        }
        // The device itself must not be null, since its getters are called unchecked.
        return null;
    }
}
