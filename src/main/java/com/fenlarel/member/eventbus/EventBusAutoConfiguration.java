/*
 * Once the Spring context refreshes, collects every bean annotated with EventBusListener and
 * registers each on both the async and sync Guava event buses held by DomainEventPublisher, so its
 * subscriber methods receive events posted on either bus. Spring must supply the context through
 * setApplicationContext before the refresh event arrives, because the listener reads it. The
 * configuration only applies when Guava's EventBus class is on the classpath.
 */
package com.fenlarel.member.eventbus;

import cn.hutool.core.collection.CollUtil;

import com.fenlarel.member.event.DomainEventPublisher;
import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.Nullable;

/**
 * 事件的消息侦听器注册 Spring会加载该类，通过EventBusListener扫描所有需要的处理对象，完成注册
 */
@Configuration
@ConditionalOnClass(value = EventBus.class)
public class EventBusAutoConfiguration implements ApplicationListener<ContextRefreshedEvent>,
        ApplicationContextAware {

    /**
     * Null until Spring calls setApplicationContext.
     */
    @Nullable
    private ApplicationContext applicationContext;

    /**
     * 注册侦听器类
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Keys are bean names and are dropped; only the bean instances are kept.
        Map<String, Object> beansWithAnnotation = applicationContext.getBeansWithAnnotation(EventBusListener.class);
        List<Object> listeners = beansWithAnnotation.entrySet()
                                                    .stream()
                                                    .map((entry) -> entry.getValue())
                                                    .collect(Collectors.toList());
        // Handles a null or empty list alike: with no annotated beans nothing is registered.
        if (CollUtil.isNotEmpty(listeners)) {
            for (Object listener : listeners) {

                // Registering one instance on both buses lets its handlers run whether an event is
                // posted synchronously or asynchronously.
                DomainEventPublisher.asyncEventBus.register(listener);
                DomainEventPublisher.syncEventBus.register(listener);
            }

        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
