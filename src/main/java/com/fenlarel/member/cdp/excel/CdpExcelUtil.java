/*
 * Builds a map from Excel title to field name out of @Excel annotations found by reflection. It
 * also checks that a header row contains every title in that map; the reader uses both steps in
 * turn.
 */
package com.fenlarel.member.cdp.excel;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.fenlarel.member.excel.ExcelUtil;
import com.fenlarel.member.excel.annotation.Excel;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdpExcelUtil extends ExcelUtil {
    private static final Logger log = LoggerFactory.getLogger(CdpExcelUtil.class);


    /**
     * If two fields carry the same title, the later field replaces the earlier one, so each title
     * maps to exactly one field name.
     */
    public static Map<String, String> getHeaderAlias(Class c) {
        Map<String, String> headerAlias = CollectionUtil.newHashMap();
        Field[] fields = ReflectUtil.getFields(c);
        for (Field field : fields) {
            if (field.isAnnotationPresent(Excel.class)) {
                Excel annotation = field.getAnnotation(Excel.class);
                // 标题 -> 字段名
                headerAlias.put(annotation.value(), field.getName());
            }
        }
        return headerAlias;
    }

    /**
     * Returns false for a null or empty header row. Otherwise every title key must equal some
     * header cell; extra header cells are allowed, and an empty alias map passes.
     */
    public static boolean validateHeader(List<Object> headerList, Map<String, String> headerAlias) {
        if (CollectionUtil.isEmpty(headerList)) {
            return false;
        }

        for (Map.Entry<String, String> headerEntry : headerAlias.entrySet()) {
            boolean isExist = false;
            // The scan does not stop after a match; the flag only records whether any cell
            // equalled the title.
            for(Object header : headerList){
                if (headerEntry.getKey().equals((String) header)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                log.warn("Excel解析失败，标题不匹配, targetHeader={}, headerList={}", headerEntry.getKey(), JSON.toJSONString(headerList));
                return false;
            }
        }
        return true;
    }

}
