/*
 * Registers one SaveOrUpdateInterceptor bean and binds BaseFiledProperties and BaseValueProperties
 * from the environment, so both property classes exist as beans alongside the interceptor.
 */
package com.fenlarel.member.tenant;

import com.fenlarel.member.intercept.SaveOrUpdateInterceptor;
import com.fenlarel.member.properties.BaseFiledProperties;
import com.fenlarel.member.properties.BaseValueProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 租户自动配置
 */
@Configuration
@EnableConfigurationProperties({BaseFiledProperties.class, BaseValueProperties.class})
public class TenantAutoConfiguration{

    /**
     * 保存和更新时填充基础字段, MyBatis starter 会应用 Interceptor bean
     */
    @Bean
    public SaveOrUpdateInterceptor saveOrUpdateInterceptor() {
        // No condition guards this bean, so it is registered whenever this configuration class is
        // loaded.
        return new SaveOrUpdateInterceptor();
    }
}
