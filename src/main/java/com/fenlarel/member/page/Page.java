package com.fenlarel.member.page;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class Page<T> implements Serializable {

    /**
     * 页号码
     */
    private int current;

    /**
     * 分页大小
     */
    private int pageSize;

    /**
     * 总条数
     */
    private long total;

    /**
     * 当前页数据
     */
    private List<T> list;
}
