/*
 * Builds a Feign 500 response around a given body and decodes it with SimpleErrorDecoder, checking
 * the code and message of the resulting ServiceException.
 */
package com.fenlarel.member.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.fenlarel.member.exception.ServiceException;
import com.fenlarel.member.http.Response;

import feign.Request;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A failed Feign call's body becomes a ServiceException.
 */
class SimpleErrorDecoderTest {

    private ServiceException decode(String body) {
        feign.Response response = feign.Response.builder().status(500).headers(Collections.emptyMap())
            .request(Request.create(Request.HttpMethod.GET, "/members/1", Collections.emptyMap(), null, StandardCharsets.UTF_8, null))
            .body(body, StandardCharsets.UTF_8).build();
        // The cast assumes the decoder returns a ServiceException for these bodies.
        return (ServiceException) new SimpleErrorDecoder().decode("MemberClient#get", response);
    }

    @Test
    void errorBodiesBecomeServiceExceptions() {
        ServiceException e = decode("{\"errorCode\":40001,\"errorMsg\":\"member frozen\"}");
        assertEquals(40001, e.getErrorCode());
        assertEquals("member frozen", e.getErrorMsg());

        // A body serialized from Response.fail keeps errorCode and errorMsg readable to the
        // decoder.
        e = decode(JSON.toJSONString(Response.fail(1, 50002, "stock short", null)));
        assertEquals(50002, e.getErrorCode());
        assertEquals("stock short", e.getErrorMsg());

        // A body that is not JSON falls back to code 50001 with a fixed message.
        e = decode("<html>bad gateway</html>");
        assertEquals(50001, e.getErrorCode());
        assertEquals("服务端异常,请稍后再试", e.getErrorMsg());
    }
}
