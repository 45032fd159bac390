package com.fenlarel.member.cdp.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.poi.excel.ExcelWriter;

import com.fenlarel.member.excel.ExcelUtil;
import com.fenlarel.member.excel.annotation.Excel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.junit.jupiter.api.Test;

/**
 * An .xlsx written from @Excel fields is read back into beans.
 */
class CdpExcelReaderTest {

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Member {
        @Excel("姓名")
        private String name;
        private String note;
        @Excel("年龄")
        private Integer age;
    }

    @Test
    void writeAndReadMembers() throws Exception {
        List<String> head = ExcelUtil.getHeadRow(Member.class);
        List<Object> rows = ExcelUtil.getRows(Arrays.asList(new Member("Ann", "n", 30), new Member("Bob", "m", 41)), Member.class);
        assertEquals(Arrays.asList("姓名", "年龄"), head);
        assertEquals(Arrays.asList("Ann", 30), rows.get(0));

        ExcelWriter writer = cn.hutool.poi.excel.ExcelUtil.getWriter(true);
        writer.renameSheet("members");
        writer.writeHeadRow(head);
        writer.write(rows);
        writer.setSheet("names");
        writer.writeHeadRow(Collections.singletonList("姓名"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.flush(out);
        writer.close();
        byte[] xlsx = out.toByteArray();

        List<Member> byName = new CdpExcelReader(new ByteArrayInputStream(xlsx), "members", true).read("members", 0, 1, Member.class);
        assertEquals(Arrays.asList(new Member("Ann", null, 30), new Member("Bob", null, 41)), byName);
        List<Member> byIndex = new CdpExcelReader(new ByteArrayInputStream(xlsx), 0, true).read(Integer.valueOf(0), 0, 1, Member.class);
        assertEquals(byName, byIndex);

        // the second sheet lacks the 年龄 title
        assertTrue(new CdpExcelReader(new ByteArrayInputStream(xlsx), 1, true).read(Integer.valueOf(1), 0, 1, Member.class).isEmpty());
    }
}
