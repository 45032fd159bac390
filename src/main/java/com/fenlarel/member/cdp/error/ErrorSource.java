package com.fenlarel.member.cdp.error;

/**
 * Chooses the code prefix in both Cdp exceptions; sources without their own case share the x0500
 * prefix.
 */
public enum ErrorSource {

    /**
     * 标签中心
     */
    LABEL_CENTER,

    /**
     * 营销中心
     */
    MARKETING_CENTER,

    /**
     * 系统中心
     */
    SYSTEM_CENTER,

    /**
     * 调度中心
     */
    DISPATCH_CENTER,

    /**
     * 管理端
     */
    ADMIN_APP,

    /**
     * 后台管理
     */
    BACKEND_APP,

    /**
     * 标签计算
     */
    LABEL_CALCULATE,

    /**
     * 数仓同步任务
     */
    CDH_SYNC,

    /**
     * 数仓营销任务
     */
    CDH_MARKETING,

    /**
     * 无
     */
    NONE;
}
