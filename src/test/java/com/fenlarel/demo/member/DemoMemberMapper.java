package com.fenlarel.demo.member;

import com.fenlarel.member.mapper.TKBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DemoMemberMapper extends TKBaseMapper<DemoMemberDO> {
}
