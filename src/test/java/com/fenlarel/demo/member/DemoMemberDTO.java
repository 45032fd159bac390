package com.fenlarel.demo.member;

import com.fenlarel.member.dto.DTO;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class DemoMemberDTO extends DTO {
    private String id;
    @NotBlank(message = "name is required")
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
