/*
 * Wires the web layer: a tenant interceptor on every path and, when actuator health classes are
 * present, the mappings endpoint. The configuration applies only when Servlet and Spring MVC
 * classes are on the classpath, and it is ordered ahead of WebMvcAutoConfiguration. A
 * DefaultTenantInterceptor bean is created only if no other TenantInterceptor bean exists, and
 * whichever bean results is injected into the field that addInterceptors registers.
 */
package com.fenlarel.member.config;

import com.fenlarel.member.actuate.MappingsControllerEndpoint;
import com.fenlarel.member.interceptor.DefaultTenantInterceptor;
import com.fenlarel.member.interceptor.TenantInterceptor;

import javax.servlet.Servlet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.autoconfigure.endpoint.condition.ConditionalOnEnabledEndpoint;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * <p>
 * 配置
 * </p>
 */
@Configuration
@ConditionalOnClass({Servlet.class, DispatcherServlet.class,
        WebMvcConfigurer.class})
@AutoConfigureOrder(Ordered.HIGHEST_PRECEDENCE + 11)
@AutoConfigureBefore(WebMvcAutoConfiguration.class)
public class WebConfiguration implements WebMvcConfigurer {

    // Receives either an application-defined TenantInterceptor or the default one produced by the
    // bean method below.
    @Autowired
    TenantInterceptor tenantInterceptor;

    @Bean
    @ConditionalOnMissingBean(TenantInterceptor.class)
    public TenantInterceptor tenantInterceptor() {
        return new DefaultTenantInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tenantInterceptor)
                .addPathPatterns("/**");
    }

    @Configuration
    @ConditionalOnClass(Health.class)
    protected static class MappingInfoActuatorConfiguration {
        /**
         * Creates the endpoint only when management configuration leaves the endpoint enabled.
         */
        @Bean
        @ConditionalOnEnabledEndpoint
        public MappingsControllerEndpoint mappingInfoControllerEndpoint() {
            return new MappingsControllerEndpoint();
        }
    }
}
