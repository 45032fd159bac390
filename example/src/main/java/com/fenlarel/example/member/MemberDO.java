/*
 * Persistent member row mapped to table example_member, with id as the primary key and version
 * marked for the tk.mybatis optimistic-lock handling. Lombok generates the accessors, and equality
 * ignores the inherited orderByClause.
 */
package com.fenlarel.example.member;

import com.fenlarel.member.entity.DO;

import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import tk.mybatis.mapper.annotation.Version;

@Data
@EqualsAndHashCode(callSuper = false)
@Table(name = "example_member")
public class MemberDO extends DO {
    @Id
    private String id;
    private String name;
    private String phone;
    @Version
    private Integer version;
    private Integer isValid;
    private String merchantNo;
    private String brandCode;
    private String createUser;
    private Date createTime;
    private String updateUser;
    private Date updateTime;
}
