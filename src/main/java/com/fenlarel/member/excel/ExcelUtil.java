/*
 * Builds spreadsheet header and row data by reflection over fields that carry the Excel
 * annotation. getHeadRow takes each annotation's value as a header name, and getRowObj reads the
 * same fields' values from an object, so headers and cells line up in the order
 * ReflectUtil.getFields returns. The getRows overloads turn a list of objects into a list of such
 * rows; the second first reads a named field from each object and expands it when it holds a List.
 */
package com.fenlarel.member.excel;

import cn.hutool.core.util.ReflectUtil;

import com.fenlarel.member.excel.annotation.Excel;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取excel表头
 *
 */
public class ExcelUtil {

    /**
     * 解析class,获取所有注解excel值
     */
    public static List<String> getHeadRow(Class c) {
        List<String> excelNameList = Lists.newArrayList();
        // Column order comes from getFields, not from the annotation's index setting.
        Field[] fields = ReflectUtil.getFields(c);
        for (Field field : fields) {

            if (field.isAnnotationPresent(Excel.class)) {
                Excel annotation = field.getAnnotation(Excel.class);
                excelNameList.add(annotation.value());
            }
        }
        return excelNameList;
    }

    /**
     * 将数据集合转换成List<List<Object>>格式
     */
    public static List<Object> getRows(List<Object> dataList, Class c) throws Exception {
        ArrayList<Object> rows = Lists.newArrayList();
        for (Object object : dataList) {
            rows.add(getRowObj(object, c));
        }
        return rows;
    }

    /**
     * 将数据集合转换成List<List<Object>>格式 二次解析
     */
    public static List<Object> getRows(List<Object> dataList, Class c, String fieldName) throws Exception {
        ArrayList<Object> rows = Lists.newArrayList();
        for (Object object : dataList) {
            Object fieldValue = ReflectUtil.getFieldValue(object, fieldName);
            // A List value gives one row per element; any other value, including null, gives a
            // single row.
            if (fieldValue instanceof List) {
                List<Object> list = (List<Object>) fieldValue;
                for (Object o : list) {
                    rows.add(getRowObj(o, c));
                }
            } else {
                rows.add(getRowObj(fieldValue, c));
            }

        }
        return rows;
    }

    /**
     * 将当个对象转换成List<Object>
     */
    public static List<Object> getRowObj(Object obj, Class c) {
        // Field names come from class c but values are read from obj by name, so obj needs fields
        // with those names.
        Field[] fields = ReflectUtil.getFields(c);

        List<Object> vList = Lists.newArrayList();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Excel.class)) {
                Object fieldValue = ReflectUtil.getFieldValue(obj, field.getName());
                vList.add(fieldValue);
            }
        }
        return vList;
    }

}
