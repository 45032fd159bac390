package com.fenlarel.member.mapper;

import tk.mybatis.mapper.additional.insert.InsertListMapper;
import tk.mybatis.mapper.common.Mapper;

/**
 * 通用 Mapper 基础接口; insertList 写入含主键在内的全部列
 */
public interface TKBaseMapper<T> extends Mapper<T>, InsertListMapper<T> {

    /**
     * 根据主键更新, 实体有 @Version 字段时按版本号更新
     */
    default int updateByPrimaryKeyWithVersion(T record) {
        return updateByPrimaryKey(record);
    }

    /**
     * 根据主键更新非空字段, 实体有 @Version 字段时按版本号更新
     */
    default int updateByPrimaryKeySelectiveWithVersion(T record) {
        return updateByPrimaryKeySelective(record);
    }
}
