/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * The client's IP address: the first address of X-Forwarded-For, then X-Real-IP, then the remote address.
 */
public final class IpHelper {

    private IpHelper() {
    }

    public static String getIpFromHeader(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (isKnown(ip)) {
            int comma = ip.indexOf(',');
            return (comma >= 0 ? ip.substring(0, comma) : ip).trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (isKnown(ip)) {
            return ip.trim();
        }
        return request.getRemoteAddr();
    }

    private static boolean isKnown(String ip) {
        return ip != null && !ip.trim().isEmpty() && !"unknown".equalsIgnoreCase(ip.trim());
    }
}
