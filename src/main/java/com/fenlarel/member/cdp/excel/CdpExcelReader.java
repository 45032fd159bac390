/*
 * Reads the rows of a sheet into beans only after checking that the header row holds every title
 * declared with @Excel on the bean's fields. If any check fails, it logs a warning and returns an
 * empty list. The overloads that take a sheet switch to that sheet first, then hand off to the
 * overridden four-argument read with no end-row limit.
 */
package com.fenlarel.member.cdp.excel;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.poi.excel.ExcelReader;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取Excel前校验标题：Bean需有@Excel标注的字段，且Excel标题行包含全部所需标题，
 * 校验不通过时返回空列表。
 */
public class CdpExcelReader extends ExcelReader {

    private static final Logger log = LoggerFactory.getLogger(CdpExcelReader.class);

    public CdpExcelReader(InputStream bookStream, int sheetIndex, boolean closeAfterRead) {
        super(bookStream, sheetIndex, closeAfterRead);
    }

    public CdpExcelReader(InputStream bookStream, String sheetName, boolean closeAfterRead) {
        super(bookStream, sheetName, closeAfterRead);
    }

    public <T> List<T> read(String sheetName, int headerRowIndex, int startRowIndex, Class<T> beanType) {
        // The sheet change stays on this reader, so later reads without a sheet argument also use
        // this sheet.
        super.setSheet(sheetName);
        // Integer.MAX_VALUE as the end row means reading continues to the last row.
        return this.read(headerRowIndex, startRowIndex, Integer.MAX_VALUE, beanType);
    }

    public <T> List<T> read(Integer sheetIndex, int headerRowIndex, int startRowIndex, Class<T> beanType) {
        super.setSheet(sheetIndex);
        return this.read(headerRowIndex, startRowIndex, Integer.MAX_VALUE, beanType);
    }

    @Override
    public <T> List<T> read(int headerRowIndex, int startRowIndex, int endRowIndex, Class<T> beanType) {
        // Clears any alias map left by a previous call. Without this, the header row below would
        // be read with titles already renamed to field names and would fail validation.
        super.setHeaderAlias(CollectionUtil.newHashMap());
        List<T> beanList = CollectionUtil.newArrayList();
        // Maps each title to a field name; the map is empty when the bean has no @Excel fields.
        Map<String, String> headerAlias = CdpExcelUtil.getHeaderAlias(beanType);
        if (CollectionUtil.isEmpty(headerAlias)) {
            log.warn("Excel解析失败，Excel标题别名Map为null, 请在Class上依次对标题映射字段进行@Excel注解。ClassName={}", beanType.getName());
            return beanList;
        }

        // Reads only the header row, as a list of raw cell values.
        List<Object> headerList = CollectionUtil.getFirst(super.read(headerRowIndex, headerRowIndex));
        boolean isValidate = CdpExcelUtil.validateHeader(headerList, headerAlias);
        if (!isValidate) {
            log.warn("Excel解析失败，标题不匹配, headerAlias={}, headerList={}", JSON.toJSONString(headerAlias), JSON.toJSONString(headerList));
            return beanList;
        }

        // Titles are mapped only now, so the parent read binds each column to the bean property
        // named by its field.
        super.setHeaderAlias(headerAlias);
        return super.read(headerRowIndex, startRowIndex, endRowIndex, beanType);
    }


}
