package com.fenlarel.member.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * VO 基类
 */
@Data
public class VO implements Serializable {
}
