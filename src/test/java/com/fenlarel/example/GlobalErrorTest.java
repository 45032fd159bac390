package com.fenlarel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.error.GlobalErrorAutoConfiguration;
import com.fenlarel.member.error.GlobalExceptionHandler;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * DefaultGlobalExceptionHandler answers each kind of exception with its body.
 */
@SpringBootTest
@AutoConfigureMockMvc
class GlobalErrorTest {

    @Autowired
    MockMvc mvc;

    JSONObject error(String kind) throws Exception {
        return JSON.parseObject(MemberCrudTest.call(mvc, get("/errors/" + kind), 500));
    }

    @Test
    void eachExceptionGetsItsBody() throws Exception {
        JSONObject service = error("service");
        assertEquals(2, service.getIntValue("code"));
        assertEquals(40001, service.getIntValue("bizCode"));
        assertEquals("member frozen", service.getString("bizMsg"));

        JSONObject params = error("params");
        assertEquals(60002, params.getIntValue("bizCode"));
        assertEquals("bad phone", params.getString("bizMsg"));

        JSONObject dao = error("dao");
        assertEquals(2, dao.getIntValue("code"));
        assertEquals(50001, dao.getIntValue("errorCode"));
        assertEquals("table gone", dao.getString("errorMsg"));

        JSONObject other = error("other");
        assertEquals(50001, other.getIntValue("errorCode"));
        assertEquals("服务端异常,请稍后再试", other.getString("errorMsg"));

        JSONObject invalid = JSON.parseObject(MemberCrudTest.call(mvc, post("/members")
                .contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"), 500));
        assertEquals(6, invalid.getIntValue("code"));
        assertEquals(60001, invalid.getIntValue("errorCode"));
        assertEquals("name is required", invalid.getString("errorMsg"));
    }

    @Test
    void defaultHandlerCanBeSwitchedOff() {
        ApplicationContextRunner runner = new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(GlobalErrorAutoConfiguration.class));
        runner.run(ctx -> assertThat(ctx).hasSingleBean(GlobalExceptionHandler.class));
        runner.withPropertyValues("member.global-error.enabled=false")
                .run(ctx -> assertThat(ctx).doesNotHaveBean(GlobalExceptionHandler.class));
    }
}
