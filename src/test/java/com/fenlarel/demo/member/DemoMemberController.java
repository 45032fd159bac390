package com.fenlarel.demo.member;

import com.fenlarel.member.controller.AbstractBaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/members")
public class DemoMemberController extends AbstractBaseController<DemoMemberVO, DemoMemberDTO> {
}
