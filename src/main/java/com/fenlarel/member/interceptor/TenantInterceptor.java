/*
 * A tenant interceptor contract that redeclares preHandle and postHandle without default bodies,
 * so implementers must write both. The remaining AsyncHandlerInterceptor callbacks keep their
 * inherited defaults.
 */
package com.fenlarel.member.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.AsyncHandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 租户拦截器
 */
public interface TenantInterceptor extends AsyncHandlerInterceptor {
    @Override
    boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception;

    @Override
    void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception;
}
