package com.fenlarel.member.event;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;

/**
 * 领域事件发布, EventBusAutoConfiguration 把 @EventBusListener 注册到两条总线上
 */
public class DomainEventPublisher {

    /**
     * 同步事件总线, 在发布线程中处理
     */
    public static final EventBus syncEventBus = new EventBus("domain-sync");

    /**
     * 异步事件总线, 在后台守护线程中处理
     */
    public static final AsyncEventBus asyncEventBus = new AsyncEventBus("domain-async",
            Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("domain-event-%d").setDaemon(true).build()));
}
