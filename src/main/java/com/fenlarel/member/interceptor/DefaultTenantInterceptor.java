/*
 * Fills the thread-bound Tenant from the tenantId, userName and brandCode request headers before
 * the handler runs, and clears it once the request completes. This keeps a pooled thread from
 * carrying one request's tenant into the next. preHandle always returns true, so no request is
 * stopped here, and missing headers set null fields.
 */
package com.fenlarel.member.interceptor;

import com.fenlarel.member.tenant.Tenant;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 默认租户拦截器: 从请求头 tenantId、userName、brandCode 读取当前租户
 */
public class DefaultTenantInterceptor implements TenantInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // getTenant creates an empty Tenant for this thread on first access, so these setters
        // change the thread's own instance.
        Tenant tenant = Tenant.getTenant();
        tenant.setTenantId(request.getHeader("tenantId"));
        tenant.setUserName(request.getHeader("userName"));
        tenant.setBrandCode(request.getHeader("brandCode"));
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
    }

    /**
     * 请求结束时清除租户
     */
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Runs even when the handler threw, which is why clearing happens here rather than in
        // postHandle.
        Tenant.clear();
    }
}
