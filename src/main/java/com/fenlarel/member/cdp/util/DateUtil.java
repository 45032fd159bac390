/*
 * Formats the current system-zone local time to second precision with one shared formatter.
 * DateTimeFormatter is immutable, so concurrent calls need no locking.
 */
package com.fenlarel.member.cdp.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        return LocalDateTime.now().format(FORMATTER);
    }
}
