/*
 * Declares the generic data-access contract for DTO types keyed by a String id: lookup, lists
 * filtered by an example DTO and/or a map, paged queries and writes. AbstractCrudServiceImpl calls
 * it through an injected field.
 */
package com.fenlarel.member.repository;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.page.Page;
import com.fenlarel.member.page.PageRequest;

import java.util.List;
import java.util.Map;

/**
 * @ClassName BaseRepository
 * @Description 数据仓库最基础接口
 */
public interface BaseRepository<D extends DTO> {

    D getById(String id);

    List<D> list(D filters);

    List<D> list(D filters, Map<String, Object> additionalFilters);

    List<D> list(Map<String, Object> map);

    Page<D> pageQuery(PageRequest pageRequest, Map<String, Object> additionalFilters);

    Page<D> pageQuery(PageRequest pageRequest);

    D save(D dto);

    D insert(D dto);

    D update(String id, D entity);

    D updateSelective(String id, D dto);

    boolean delete(String id);

    int remove(String id);
}
