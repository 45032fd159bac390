/*
 * Checks three helpers. GenerateOrderNoUtil builds a code from a prefix, the current yyMM and a
 * four-digit counter. CdpHttpUtil downloads text from a server the test starts on loopback and
 * turns failures into coded exceptions. JsonUtil reads typed values from a fastjson object,
 * falling back to defaults or throwing. Only the download test holds state, the server, and it
 * stops that server in finally.
 */
package com.fenlarel.member.cdp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.exception.CdpParamsException;
import com.fenlarel.member.cdp.exception.CdpServiceException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Order numbers, file download over HTTP, typed JSON getters.
 */
class CdpUtilTest {

    @Test
    void incrementCode() {
        // The expected month part is rebuilt from today's date in the same yyMM pattern, so no
        // month is hard-coded; May 2024, for example, gives "2405".
        String month = new SimpleDateFormat("yyMM").format(new Date());
        // With no previous code, the counter starts at 0001.
        assertEquals("SO" + month + "0001", GenerateOrderNoUtil.getIncrementCode("SO", null));
        // A previous code ending in 0012 yields 0013, still padded to four digits.
        assertEquals("SO" + month + "0013", GenerateOrderNoUtil.getIncrementCode("SO", "SO" + month + "0012"));
    }

    @Test
    void downloadFromLocalServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "a,b\n1,2".getBytes(StandardCharsets.UTF_8);
            // Only the exact path /files/report.csv gets 200. Any other path gets 404 but still
            // receives the same body with its length.
            exchange.sendResponseHeaders("/files/report.csv".equals(exchange.getRequestURI().getPath()) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The base URL uses the port actually bound, read back from the running server.
            assertEquals("a,b\n1,2", CdpHttpUtil.downloadGetHttpResponse(base + "/files/report.csv").body());

            CdpServiceException notFound = assertThrows(CdpServiceException.class, () -> CdpHttpUtil.downloadGetHttpResponse(base + "/files/gone.csv"));
            assertEquals(50103, notFound.getErrorCode());
            // The message carries the HTTP status in brackets after the fixed prefix.
            assertEquals("下载文件失败，Server response error with status code: [404]", notFound.getErrorMsg());

            // A blank URL fails as a parameter error with code 60105, not as a service error.
            assertEquals(60105, assertThrows(CdpParamsException.class, () -> CdpHttpUtil.downloadGetHttpResponse(" ")).getErrorCode());
        } finally {
            // stop(0) shuts the server down without a grace period for open exchanges.
            server.stop(0);
        }
    }

    @Test
    void typedGetters() {
        // 9000000000 is beyond int range, so it is read through the long getter. "empty" is
        // present but holds JSON null.
        JSONObject json = JSON.parseObject("{\"n\":12,\"d\":1.5,\"l\":9000000000,\"day\":\"2024-05-06\",\"empty\":null}");
        assertEquals(12, JsonUtil.getItemIntegerValue(json, "n"));
        assertEquals(1.5, JsonUtil.getItemDoubleValue(json, "d"));
        assertEquals(9000000000L, JsonUtil.getItemLongValue(json, "l"));
        // The parsed Date is formatted back to yyyy-MM-dd, so the comparison ignores time of day.
        assertEquals("2024-05-06", new SimpleDateFormat("yyyy-MM-dd").format(JsonUtil.getItemDateValue(json, "day")));

        // a missing key gives the default, even with isThrow
        assertEquals(-1, JsonUtil.getItemIntegerValue(json, "missing"));
        assertEquals(7L, JsonUtil.getItemLongValue(json, "missing", 7L, true));
        // A key that is present with a null value also yields the caller's default when no isThrow
        // flag is passed.
        assertEquals("x", JsonUtil.getItemValue(json, "empty", "x"));

        // With isThrow, a null value throws CdpServiceException 50103, unlike a missing key.
        assertEquals(50103, assertThrows(CdpServiceException.class, () -> JsonUtil.getItemIntegerValue(json, "empty", 0, true)).getErrorCode());
        // getItemValue with a null default and isThrow throws CdpParamsException 60104 on an empty
        // object.
        assertEquals(60104, assertThrows(CdpParamsException.class, () -> JsonUtil.getItemValue(new JSONObject(), "n", null, true)).getErrorCode());
    }
}
