/*
 * Builds sequential document numbers from a type prefix, the current two-digit year and month, and
 * a four-digit counter that continues from the current highest number or starts at 0001.
 */
package com.fenlarel.member.cdp.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.format.FastDateFormat;
import cn.hutool.core.util.StrUtil;

import java.util.Date;

public class GenerateOrderNoUtil {

    private static final FastDateFormat sdf = FastDateFormat.getInstance("yyMM");

    /**
     * @MethodName getIncrementCode
     * @param type 单据类型
     * @param maxCode 当前最大单号，为空时从0001开始
     * @Return java.lang.String
     */
    public static String getIncrementCode(String type,  String maxCode) {
        // 日期码
        String dateNo = DateUtil.format(new Date(),sdf);
        if (StrUtil.isNotEmpty(maxCode)) {
            // The counter is read from index 6 onward, which matches a two-character type; e.g.
            // "XX" plus four date digits plus "0012" yields 12, so the result ends in 0013.
            int incrNo =  Integer.parseInt(maxCode.substring(6));
            return String.format(type + dateNo +"%04d", incrNo + 1);
        }
        // No previous number, so the counter starts at 1 and is padded to 0001.
        int incrNo = Integer.parseInt("0001");
        return String.format(type + dateNo +"%04d", incrNo );
    }

}
