/*
 * Maps member endpoints under /members and inherits every handler from AbstractBaseController,
 * which is parameterised by MemberVO and MemberDTO.
 */
package com.fenlarel.example.member;

import com.fenlarel.member.controller.AbstractBaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/members")
public class MemberController extends AbstractBaseController<MemberVO, MemberDTO> {
}
