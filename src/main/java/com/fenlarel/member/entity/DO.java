package com.fenlarel.member.entity;

import java.io.Serializable;

import javax.persistence.Transient;

import lombok.Data;

/**
 * DO 基类
 */
@Data
public class DO implements Serializable {

    /**
     * 排序语句, 不是表字段
     */
    @Transient
    private String orderByClause;
}
