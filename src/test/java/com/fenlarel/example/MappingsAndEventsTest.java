package com.fenlarel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.fenlarel.member.actuate.dto.MappingInfo;
import com.fenlarel.member.event.DomainEventPublisher;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The member actuator endpoint; @EventBusListener beans on DomainEventPublisher.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MappingsAndEventsTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    DemoEventListener listener;

    @Test
    void mappingsEndpointListsMemberMappings() throws Exception {
        List<MappingInfo> mappings = JSON.parseArray(MemberCrudTest.call(mvc, get("/actuator/member/mappings"), 200), MappingInfo.class);
        String[][] expected = {{"/members/{id}", "GET"}, {"/members", "GET"}, {"/members/page", "GET"}, {"/members", "POST"},
            {"/members/{id}", "PUT"}, {"/members/{id}", "PATCH"}, {"/members/{id}", "DELETE"}};
        for (String[] e : expected) {
            assertTrue(mappings.stream().anyMatch(m -> e[0].equals(m.getMapping()) && e[1].equals(m.getMethod())), e[0] + " " + e[1]);
        }
    }

    @Test
    void listenerReceivesSyncEvent() {
        DomainEventPublisher.syncEventBus.post("member-created");
        assertEquals("member-created", listener.received.get(listener.received.size() - 1));
    }
}
