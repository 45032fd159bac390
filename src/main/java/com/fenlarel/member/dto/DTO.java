package com.fenlarel.member.dto;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * DTO 基类
 */
@Data
public class DTO implements Serializable {

    /**
     * 额外的查询条件, 例如模糊查询 map.put("name", "like")
     */
    private Map<String, Object> map;

    /**
     * 排序语句, 如: username desc
     */
    private String orderByClause;
}
