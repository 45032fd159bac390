/*
 * Picks the client address for a request, preferring the first entry of X-Forwarded-For over the
 * socket peer address.
 */
package com.fenlarel.member.cdp.util;

import cn.hutool.core.util.StrUtil;

import javax.servlet.http.HttpServletRequest;

public class IpUtil {

    /**
     * 客户端地址：X-Forwarded-For 的第一个地址，没有时取 remoteAddr
     */
    public static String getIPAddress(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StrUtil.isNotBlank(forwarded)) {
            // For a header value "a, b, c" this returns "a", trimmed of surrounding spaces.
            return forwarded.split(",")[0].trim();
        }
        // Used when the header is absent, empty or only whitespace.
        return request.getRemoteAddr();
    }
}
