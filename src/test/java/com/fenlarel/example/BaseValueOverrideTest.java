package com.fenlarel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.fenlarel.member.properties.BaseValueProperties;
import com.fenlarel.member.util.BaseValueUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * member.framework.basevalue.* reaches BaseValueUtil and the stamped delete flag.
 */
@SpringBootTest(properties = "member.framework.basevalue.valid-flag=7")
@AutoConfigureMockMvc
class BaseValueOverrideTest {

    @Autowired
    MockMvc mvc;

    @AfterAll
    static void restoreDefaults() {
        // BaseValueUtil is static: give the other (cached) contexts their defaults back
        BaseValueUtil.setBaseValue(new BaseValueProperties());
    }

    @Test
    void overriddenValidFlagIsStamped() throws Exception {
        String body = MemberCrudTest.call(mvc, post("/members").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Carol\"}"), 200);
        assertEquals(7, JSON.parseObject(body).getIntValue("isValid"));
    }
}
