/*
 * Declares the service-level CRUD operations for a DTO type, a subset of BaseRepository that
 * AbstractCrudServiceImpl implements by delegating to the repository and adding hooks.
 */
package com.fenlarel.member.service;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.page.Page;
import com.fenlarel.member.page.PageRequest;

import java.util.List;

/**
 * @ClassName CrudService
 * @Description CrudService
 */
public interface CrudService<D extends DTO> {

    D getById(String id);

    List<D> list(D filters);

    Page<D> pageQuery(PageRequest pageRequest);

    D insert(D dto);

    D update(String id, D entity);

    D updateSelective(String id, D dto);

    boolean delete(String id);
}
