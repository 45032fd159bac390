package com.fenlarel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.example.member.MemberDO;
import com.fenlarel.example.member.MemberDTO;
import com.fenlarel.example.member.MemberRepository;
import com.fenlarel.member.page.PageRequest;
import com.fenlarel.member.tenant.Tenant;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * REST CRUD through AbstractBaseController/AbstractCrudServiceImpl/AbstractCrudRepository,
 * stamped by SaveOrUpdateInterceptor from the tenant headers.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MemberCrudTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    MemberRepository repository;

    @BeforeEach
    void clean() {
        jdbc.update("DELETE FROM example_member");
    }

    static String call(MockMvc mvc, MockHttpServletRequestBuilder req, int status) throws Exception {
        byte[] body = mvc.perform(req.header("tenantId", "T1").header("userName", "alice").header("brandCode", "B1"))
                .andExpect(status().is(status)).andReturn().getResponse().getContentAsByteArray();
        return new String(body, StandardCharsets.UTF_8);
    }

    JSONObject send(MockHttpServletRequestBuilder req, String json) throws Exception {
        if (json != null) {
            req.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        return JSON.parseObject(call(mvc, req, 200));
    }

    @Test
    void crudStampsAuditAndTenantFields() throws Exception {
        JSONObject alice = send(post("/members"), "{\"name\":\"Alice\"}");
        String id = alice.getString("id");
        assertEquals(32, id.length());
        assertEquals(1, alice.getIntValue("version"));
        assertEquals("alice", alice.getString("createUser"));
        assertNotNull(alice.getDate("createTime"));
        assertEquals("T1", alice.getString("merchantNo"));
        assertEquals("B1", alice.getString("brandCode"));
        assertEquals(1, alice.getIntValue("isValid"));
        assertNull(Tenant.getTenant().getTenantId(), "tenant cleared after the request");
        send(post("/members"), "{\"name\":\"Bob\"}");

        assertEquals("Alice", send(get("/members/" + id), null).getString("name"));

        JSONArray liked = JSON.parseArray(call(mvc, get("/members").param("name", "li").param("map[name]", "like"), 200));
        assertEquals(1, liked.size());
        assertEquals("Alice", liked.getJSONObject(0).getString("name"));

        JSONObject page = send(get("/members/page").param("current", "1").param("pageSize", "1")
                .param("sortColumns", "name desc"), null);
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals("Bob", page.getJSONArray("list").getJSONObject(0).getString("name"));

        send(put("/members/" + id), "{\"name\":\"Alice2\",\"version\":1}");
        JSONObject afterPut = send(get("/members/" + id), null);
        assertEquals("Alice2", afterPut.getString("name"));
        assertEquals(2, afterPut.getIntValue("version"));
        assertEquals("alice", afterPut.getString("updateUser"));

        send(patch("/members/" + id), "{\"name\":\"Alice3\",\"version\":2}");
        JSONObject afterPatch = send(get("/members/" + id), null);
        assertEquals("Alice3", afterPatch.getString("name"));
        assertEquals(3, afterPatch.getIntValue("version"));

        assertEquals("true", call(mvc, delete("/members/" + id), 200));
        Map<String, Object> row = jdbc.queryForMap("SELECT is_valid FROM example_member WHERE id = ?", id);
        assertEquals(0, ((Number) row.get("is_valid")).intValue());
    }

    @Test
    void invalidSortColumnsFallBackToCreateTimeDesc() throws Exception {
        jdbc.update("INSERT INTO example_member (id, name, create_time) VALUES ('1', 'First', '2020-01-01'), ('2', 'Second', '2020-01-02')");
        JSONArray list = JSON.parseArray(call(mvc, get("/members").param("sortColumns", "name; drop table example_member"), 200));
        assertEquals(2, list.size());
        assertEquals("Second", list.getJSONObject(0).getString("name"));
    }

    @Test
    void repositoryListInsertOpenRangesAndPagingAfterAFailure() {
        MemberDO ann = new MemberDO();
        ann.setName("Ann");
        MemberDO bob = new MemberDO();
        bob.setName("Bob");
        MemberDO cy = new MemberDO();
        cy.setName("Cy");
        Tenant.getTenant().setTenantId("T2");
        try {
            repository.insert(Arrays.asList(ann, bob, cy));
        } finally {
            Tenant.clear();
        }
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM example_member WHERE name = 'Bob'");
        assertEquals(32, ((String) row.get("id")).length());
        assertEquals(1, ((Number) row.get("version")).intValue());
        assertEquals("T2", row.get("merchant_no"));

        assertEquals(2, repository.list(Collections.singletonMap("name", Collections.singletonMap("start", "Bob"))).size());
        assertEquals(1, repository.list(Collections.singletonMap("name", Collections.singletonMap("end", "Ann"))).size());

        assertThrows(IllegalArgumentException.class,
                () -> repository.pageQuery(PageRequest.build(1, 1, new MemberDTO(), "name; x")));
        assertEquals(3, repository.list(new MemberDTO()).size(), "no paging left on the thread");
    }
}
