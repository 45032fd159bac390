/*
 * Service bean supplying generic CRUD operations over MemberDTO through AbstractCrudServiceImpl.
 */
package com.fenlarel.example.member;

import com.fenlarel.member.service.AbstractCrudServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class MemberService extends AbstractCrudServiceImpl<MemberDTO> {
}
