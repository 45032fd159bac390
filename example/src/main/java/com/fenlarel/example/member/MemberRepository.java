/*
 * Spring repository bean that binds the generic AbstractCrudRepository to the MemberDO and
 * MemberDTO types.
 */
package com.fenlarel.example.member;

import com.fenlarel.member.support.AbstractCrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public class MemberRepository extends AbstractCrudRepository<MemberDO, MemberDTO> {
}
