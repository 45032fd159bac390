package com.fenlarel.example;

import com.fenlarel.member.eventbus.EventBusListener;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

@Component
@EventBusListener
public class DemoEventListener {

    public final List<String> received = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(String event) {
        received.add(event);
    }
}
