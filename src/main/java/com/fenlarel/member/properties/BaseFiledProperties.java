/*
 * Holds the names the framework uses for common base fields such as logical delete, creator,
 * timestamps, tenant and brand, bound from configuration under member.framework.basefiled with the
 * defaults below. After binding, init passes this instance to BaseFiledUtil.
 */
package com.fenlarel.member.properties;

import com.fenlarel.member.util.BaseFiledUtil;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @ClassName BaseFiledProperties
 * @Description 基础字段属性
 */
@Data
@ConfigurationProperties(prefix = "member.framework.basefiled")
public class BaseFiledProperties {

    /**
     * 逻辑删除标识
     */
    public String delFlag = "isValid";

    /**
     * 创建人标识
     */
    public String createUserFlag = "createUser";

    /**
     * 创建时间标识
     */
    public String createTimeFlag = "createTime";

    /**
     * 更新时间标识
     */
    public String updateTimeFlag = "updateTime";

    /**
     * 更新人标识
     */
    public String updateUserFlag = "updateUser";

    /**
     * 商家标识
     */
    public String tenantFlag = "merchantNo";

    /**
     * 品牌标识
     */
    public String brandCodeFlag = "brandCode";

    /**
     * Spring binds configuration properties before running init methods, so BaseFiledUtil receives
     * the configured names rather than only the defaults.
     */
    @PostConstruct
    public void init() {
        BaseFiledUtil.setBaseFiled(this);
    }

}
