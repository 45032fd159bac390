/*
 * Serializable pair of a request mapping path and its HTTP method, with Lombok-generated
 * accessors.
 */
package com.fenlarel.member.actuate.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 接口映射信息
 * </p>
 */
@Data
public class MappingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 映射路径
     */
    private String mapping;

    /**
     * 请求方法
     */
    private String method;
}
