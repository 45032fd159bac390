package com.fenlarel.member.tenant;

/**
 * 租户自动配置
 */
public class TenantAutoConfiguration{
}
