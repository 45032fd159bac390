/*
 * Adds write operations to the query repository, all run through the shared mapper inside a
 * transaction that rolls back on any Exception. The DTO-based methods convert the DTO to the DO
 * class and call the mapper. They then copy the entity back into the DTO, so values set on the
 * entity during the statement, such as a generated id, reach the caller. Deletes are soft: the row
 * is reloaded and its delete flag is set to DELETE_FLAG.
 */
package com.fenlarel.member.support;

import cn.hutool.core.bean.BeanUtil;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.entity.DO;
import com.fenlarel.member.util.BaseValueUtil;
import com.fenlarel.member.util.BeanConvertUtil;
import com.fenlarel.member.util.MapperFieldUtil;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * FuncDescribe: 系统基础增删改仓库
 **/
@Transactional(rollbackFor = Exception.class)
public abstract class AbstractBaseCrudRepository<T extends DO, D extends DTO> extends AbstractBaseQueryRepository<T, D> {

    /**
     * FuncDescribe: 保存记录
     * @param dto 传输对象
     * @return D 传输对象
     */
    public D insert(D dto) {
        Assert.notNull(dto, "参数不能为空!");

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());

        mapper.insert(entity);

        // The returned dto is the caller's own instance, now also carrying values set on the
        // entity during the insert.
        BeanUtil.copyProperties(entity, dto);
        return dto;
    }

    public T saveOrUpdate(T entity) {
        Assert.notNull(entity, "参数不能为空!");

        // A non-blank id updates all columns by key; a null or blank id inserts instead, leaving
        // id assignment to the insert path.
        if (StringUtils.hasText(MapperFieldUtil.getIdFieldValue(entity))) {
            mapper.updateByPrimaryKey(entity);
        } else {
            mapper.insert(entity);
        }

        return entity;
    }

    public List<T> insert(List<T> entities) {
        Assert.notNull(entities, "参数不能为空!");

        // One batch statement for all entities; the same list is returned, so values set on its
        // elements during the insert are visible through it.
        mapper.insertList(entities);
        return entities;
    }

    /**
     * FuncDescribe: 根据主键更新记录
     * @param dto 传输对象
     * @return D 传输对象
     */
    public D update(D dto) {
        Assert.notNull(dto, "参数不能为空!");

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());
        // Checked after conversion, so the id must arrive in the dto's own id field.
        Assert.hasText(MapperFieldUtil.getIdFieldValue(entity), "id 不能为空");
        mapper.updateByPrimaryKeyWithVersion(entity);

        // 回写数据
        BeanUtil.copyProperties(entity, dto);

        return dto;
    }

    /**
     * FuncDescribe: 根据主键选择更新记录
     * @param dto 传输对象
     * @return D 传输对象
     */
    public D updateSelective(D dto) {
        Assert.notNull(dto, "参数不能为空!");

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());
        Assert.hasText(MapperFieldUtil.getIdFieldValue(entity), "id 不能为空");
        mapper.updateByPrimaryKeySelectiveWithVersion(entity);

        // 回写数据
        BeanUtil.copyProperties(entity, dto);

        return dto;
    }

    /**
     * FuncDescribe: 更新集合
     * @param entities 新集合
     * @return List<T> 新集合
     */
    public List<T> update(List<T> entities) {
        Assert.notNull(entities, "参数不能为空!");

        // One statement per entity with row counts ignored; because the class is transactional, an
        // exception rolls back the earlier updates of the same call.
        for (T t : entities) {
            mapper.updateByPrimaryKeyWithVersion(t);
        }

        return entities;
    }

    /**
     * FuncDescribe: 移除记录
     * @param id 主键id
     * @return boolean 是否成功
     */
    public boolean delete(String id) {
        Assert.hasText(id, "id 不能为空");

        // A missing row yields false; otherwise the loaded row is marked deleted by a selective
        // update, and true means exactly one row changed.
        T old = mapper.selectByPrimaryKey(id);

        if (old != null) {

            MapperFieldUtil.setDelFlagFieldValue(old, BaseValueUtil.DELETE_FLAG);

            int i = mapper.updateByPrimaryKeySelective(old);

            return i == 1;
        }

        return false;
    }

    /**
     * FuncDescribe: 批量移除记录
     * @param list 实体集合
     * @return void
     */
    public void delele(List<T> list) {
        Assert.notEmpty(list, "参数不能为空!");

        // Results of delete are discarded, so ids with no matching row are passed over silently.
        for (T t : list) {
            delete(MapperFieldUtil.getIdFieldValue(t));
        }
    }

    /**
     * FuncDescribe: 根据主键更新记录
     * @param id 主键id
     * @param dto 传输对象
     * @return D 传输对象
     */
    public D update(String id, D dto) {
        Assert.hasText(id, "id 不能为空");
        Assert.notNull(dto, "参数不能为空!");

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());
        // The id argument replaces any id carried in the dto.
        MapperFieldUtil.setIdFieldValue(entity, id);
        mapper.updateByPrimaryKeyWithVersion(entity);

        // 回写数据
        BeanUtil.copyProperties(entity, dto);

        return dto;
    }

    /**
     * FuncDescribe: 根据主键选择更新记录
     * @param id 主键id
     * @param dto 传输对象
     * @return D 传输对象
     */
    public D updateSelective(String id, D dto) {
        Assert.hasText(id, "id 不能为空");
        Assert.notNull(dto, "参数不能为空!");

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());
        MapperFieldUtil.setIdFieldValue(entity, id);
        mapper.updateByPrimaryKeySelectiveWithVersion(entity);

        // 回写数据
        BeanUtil.copyProperties(entity, dto);

        return dto;
    }
}
