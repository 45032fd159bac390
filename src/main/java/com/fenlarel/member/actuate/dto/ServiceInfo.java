/*
 * Serializable Lombok data holder for a service's owning application name, path and name, with
 * accessors, equals, hashCode and toString generated.
 */
package com.fenlarel.member.actuate.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 服务信息
 * </p>
 */
@Data
public class ServiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 服务所属应用
     */
    private String serviceAppName;

    /**
     * 服务路径
     */
    private String servicePath;

    /**
     * 服务名称
     */
    private String serviceName;
}
