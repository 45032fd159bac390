/*
 * Holds per-thread tenant fields in a ThreadLocal that creates an empty Tenant on first access.
 * Callers change the returned instance directly, and clear must run at the end of each request.
 */
package com.fenlarel.member.tenant;

import lombok.Data;

/**
 * 当前请求的租户信息
 */
@Data
public class Tenant {

    private static final ThreadLocal<Tenant> CURRENT = ThreadLocal.withInitial(Tenant::new);

    /**
     * 商家标识
     */
    private String tenantId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 品牌标识
     */
    private String brandCode;

    /**
     * 当前线程的租户, 从不为 null
     */
    public static Tenant getTenant() {
        return CURRENT.get();
    }

    /**
     * 清除当前线程的租户
     */
    public static void clear() {
        // After remove, the next getTenant on this thread yields a fresh empty Tenant.
        CURRENT.remove();
    }
}
