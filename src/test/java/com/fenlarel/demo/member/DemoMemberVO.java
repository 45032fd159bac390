package com.fenlarel.demo.member;

import com.fenlarel.member.vo.VO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class DemoMemberVO extends VO {
    private String id;
    private String name;
    private Integer version;
    private Integer isValid;
    private String merchantNo;
    private String brandCode;
    private String createUser;
    private Date createTime;
    private String updateUser;
    private Date updateTime;
}
