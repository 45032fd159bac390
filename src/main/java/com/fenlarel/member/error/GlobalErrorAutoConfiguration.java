/*
 * Registers the default exception handler when member.global-error.enabled is true or unset, and
 * only if no GlobalExceptionHandler bean exists. An application can therefore turn it off or
 * supply its own.
 */
package com.fenlarel.member.error;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(value = "member.global-error.enabled", matchIfMissing = true)
public class GlobalErrorAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(GlobalExceptionHandler.class)
    public DefaultGlobalExceptionHandler defaultGlobalExceptionHandler(){
        return new DefaultGlobalExceptionHandler();
    }
}
