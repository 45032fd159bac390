/*
 * Registers the MyBatis mapper for MemberDO, inheriting generic CRUD and batch-insert methods from
 * TKBaseMapper.
 */
package com.fenlarel.example.member;

import com.fenlarel.member.mapper.TKBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MemberMapper extends TKBaseMapper<MemberDO> {
}
