/*
 * Implements CrudService over an injected BaseRepository and adds overridable before and after
 * hooks around each write. Each write builds a fresh ext map and passes the same map to every hook
 * of that call, so pre hooks can leave data for post hooks. Writes run in one transaction, so an
 * exception from any hook also rolls back the repository write. Reads run in read-only
 * transactions and pass the filter DTO's map to the repository as additional filters.
 */
package com.fenlarel.member.service;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.page.Page;
import com.fenlarel.member.page.PageRequest;
import com.fenlarel.member.repository.BaseRepository;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName AbstractCrudServiceImpl
 * @Description 抽象抽象增删改查服务
 */
public abstract class AbstractCrudServiceImpl<D extends DTO> implements CrudService<D> {

    /**
     * The field is package-private, so subclasses outside this package cannot reach it directly.
     */
    @Autowired
    BaseRepository<D> baseRepository;

    /**
     * 在插入和更新以前执行
     */
    protected void preSave(D dto, Map<String, Object> ext) {
    }

    /**
     * 插入和更新之后执行
     */
    protected void postSave(D dto, Map<String, Object> ext) {
    }

    /**
     * 在插入之前执行
     */
    protected void preInsert(D dto, Map<String, Object> ext) {
    }

    /**
     * 插入之后执行
     */
    protected void postInsert(D dto, Map<String, Object> ext) {
    }

    /**
     * 在更新之前执行
     */
    protected void preUpdate(D dto, Map<String, Object> ext) {
    }

    /**
     * 更新之后执行
     */
    protected void postUpdate(D dto, Map<String, Object> ext) {
    }

    /**
     * 删除之前执行
     */
    protected void preDelete(String id, Map<String, Object> ext) {
    }

    /**
     * 删除之后执行
     */
    protected void postDelete(String id, Map<String, Object> ext, boolean isDelete) {
    }


    @Override
    @Transactional(readOnly = true)
    public D getById(String id) {
        return baseRepository.getById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public List<D> list(D filters) {
        // filters must not be null, because it supplies both the example DTO and its extra filter
        // map.
        return baseRepository.list(filters, filters.getMap());
    }

    @Override
    @Transactional(readOnly = true)
    public Page<D> pageQuery(PageRequest pageRequest) {
        // pageRequest.getFilters() must return a non-null DTO, and its map becomes the additional
        // filters.
        return baseRepository.pageQuery(pageRequest, pageRequest.getFilters().getMap());
    }

    /**
     * With rollbackFor set to Exception, checked exceptions also roll back, which Spring does not
     * do by default.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public D insert(D dto) {
        Map<String, Object> ext = Maps.newHashMap();
        // The type-specific hook runs before the shared preSave, and post hooks keep the same
        // order. Post hooks get the DTO that the repository returned, not the argument.
        preInsert(dto, ext);
        preSave(dto, ext);
        dto = baseRepository.insert(dto);
        postInsert(dto, ext);
        postSave(dto, ext);
        return dto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public D update(String id, D entity) {
        Map<String, Object> ext = Maps.newHashMap();
        preUpdate(entity, ext);
        preSave(entity, ext);
        entity = baseRepository.update(id, entity);
        postUpdate(entity, ext);
        postSave(entity, ext);
        return entity;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public D updateSelective(String id, D dto) {
        Map<String, Object> ext = Maps.newHashMap();
        // Only the update hooks run here; selective updates skip preSave and postSave.
        preUpdate(dto, ext);
        dto = baseRepository.updateSelective(id, dto);
        postUpdate(dto, ext);
        return dto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean delete(String id) {
        Map<String, Object> ext = Maps.newHashMap();
        preDelete(id, ext);
        boolean isDelete = baseRepository.delete(id);
        // postDelete runs whether or not the repository reported a deletion, so overrides must
        // check isDelete.
        postDelete(id, ext, isDelete);
        return isDelete;
    }
}
