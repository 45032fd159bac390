package com.fenlarel.demo.member;

import com.fenlarel.member.support.AbstractCrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public class DemoMemberRepository extends AbstractCrudRepository<DemoMemberDO, DemoMemberDTO> {
}
