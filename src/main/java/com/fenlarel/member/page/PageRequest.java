/*
 * Paging request holding a filter DTO, a page number counted from 1, a page size, sort column
 * text, and start and end rows. The convenience constructors chain down to the four-argument one,
 * which leaves startRow and endRow at 0; only the six-argument constructor sets them. The static
 * build factories wrap those constructors, and build(Qry) passes the query itself as the filters.
 */
package com.fenlarel.member.page;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.dto.Qry;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页请求参数
 */
@Data
public class PageRequest implements Serializable {

    /**
     * 条件参数
     */
    @ApiModelProperty(hidden = true)
    private DTO filters;
    /**
     * 页号码
     */
    @ApiModelProperty("页号码,页码从1开始")
    private int current;
    /**
     * 分页大小
     */
    @ApiModelProperty("分页大小")
    private int pageSize;

    @ApiModelProperty("排序的多个列,如: username desc")
    private String sortColumns;
    @ApiModelProperty(hidden = true)
    private int startRow;// 开始行
    @ApiModelProperty(hidden = true)
    private int endRow;// 结束行

    public PageRequest() {
        // Page and size default to 0; no range check is made on them.
        this(0, 0);
    }

    public PageRequest(DTO filters) {
        this(0, 0, filters);
    }

    public PageRequest(int current, int pageSize) {
        // The cast selects the DTO overload, since a bare null would match both three-argument
        // constructors.
        this(current, pageSize, (DTO) null);
    }

    public PageRequest(int current, int pageSize, DTO filters) {
        this(current, pageSize, filters, null);
    }

    public PageRequest(int current, int pageSize, String sortColumns) {
        this(current, pageSize, null, sortColumns);
    }

    public PageRequest(int current, int pageSize, DTO filters, String sortColumns) {
        this.current = current;
        this.pageSize = pageSize;
        setFilters(filters);
        setSortColumns(sortColumns);
    }

    /**
     * Only constructor that sets startRow and endRow; it assigns fields directly rather than
     * through setters.
     */
    public PageRequest(DTO filters, int current, int pageSize, String sortColumns, int startRow, int endRow) {
        this.filters = filters;
        this.current = current;
        this.pageSize = pageSize;
        this.sortColumns = sortColumns;
        this.startRow = startRow;
        this.endRow = endRow;
    }

    public static PageRequest build(int current, int pageSize) {
        return new PageRequest(current, pageSize);
    }

    public static PageRequest build(int current, int pageSize, DTO filters) {
        return new PageRequest(current, pageSize, filters);
    }

    public static PageRequest build(int current, int pageSize, DTO filters, String sortColumns) {
        return new PageRequest(current, pageSize, filters, sortColumns);
    }

    public static PageRequest build(Qry qry) {
        // Qry gives page and size and is itself the filters; sort text comes from
        // getOrderByClause.
        return new PageRequest(qry.getCurrent(), qry.getPageSize(), qry, qry.getOrderByClause());
    }
}
