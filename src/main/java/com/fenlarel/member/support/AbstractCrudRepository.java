package com.fenlarel.member.support;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.entity.DO;
import com.fenlarel.member.repository.BaseRepository;
import com.fenlarel.member.util.BeanConvertUtil;

import org.springframework.transaction.annotation.Transactional;

/**
 * FuncDescribe: CRUD 系统基础仓库
 **/
@Transactional(rollbackFor = Exception.class)
public abstract class AbstractCrudRepository<T extends DO, D extends DTO> extends AbstractBaseCrudRepository<T, D> implements BaseRepository<D> {

    /**
     * FuncDescribe: 保存记录
     * @param dto 传输对象
     * @return D 传输对象
     */
    @Override
    public D save(D dto) {

        T entity = (T) BeanConvertUtil.convertBean(dto, getClassDO());

        super.saveOrUpdate(entity);

        // A new DTO is built from the entity, so the returned copy carries the generated id and
        // audit fields.
        return (D) BeanConvertUtil.convertBean(entity, getClassDTO());
    }


    /**
     * FuncDescribe: 移除记录
     * @param id 主键id
     * @return int 删除条数
     */
    @Override
    public int remove(String id) {

        // Physical delete, unlike the soft delete in delete(String); returns the affected row
        // count.
        return mapper.deleteByPrimaryKey(id);
    }
}
