package com.fenlarel.demo.member;

import com.fenlarel.member.service.AbstractCrudServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class DemoMemberService extends AbstractCrudServiceImpl<DemoMemberDTO> {
}
