/*
 * Copies beans between layer types by matching property names with Hutool, and extends that copy
 * to lists and to pages. Pages can be the project's Page or PageHelper's PageInfo. Every method
 * maps a null input to null, list conversion keeps order and length, and page conversion copies
 * the paging numbers before converting the list.
 */
package com.fenlarel.member.util;

import cn.hutool.core.bean.BeanUtil;

import com.fenlarel.member.page.Page;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 对象转换工具, 输入为 null 时返回 null
 */
public class BeanConvertUtil {

    /**
     * 按属性名复制为 clazz 的新对象
     */
    public static <T> T convertBean(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        return BeanUtil.copyProperties(source, clazz);
    }

    public static <T> List<T> convertBeanList(List<?> sources, Class<T> clazz) {
        if (sources == null) {
            return null;
        }
        // A null element stays null in the result, because convertBean returns null for null.
        return sources.stream().map(source -> convertBean(source, clazz)).collect(Collectors.toList());
    }

    public static <T> Page<T> convertPage(Page<?> source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        // A new Page is built so the target holds the converted type. For example, page 2 with
        // size 10 and total 35 keeps those numbers, and its items are copied into clazz.
        Page<T> page = new Page<>();
        page.setCurrent(source.getCurrent());
        page.setPageSize(source.getPageSize());
        page.setTotal(source.getTotal());
        page.setList(convertBeanList(source.getList(), clazz));
        return page;
    }

    /**
     * PageHelper 的 PageInfo 转为 Page
     */
    public static <T> Page<T> convertPageInfo(PageInfo<?> pageInfo, Class<T> clazz) {
        if (pageInfo == null) {
            return null;
        }
        Page<T> page = new Page<>();
        // PageHelper numbers pages from 1, and getPageNum is copied into current unchanged.
        page.setCurrent(pageInfo.getPageNum());
        page.setPageSize(pageInfo.getPageSize());
        page.setTotal(pageInfo.getTotal());
        page.setList(convertBeanList(pageInfo.getList(), clazz));
        return page;
    }
}
