/*
 * Copies the userName and name headers of the request bound to the current thread into a new
 * object that exposes only getters.
 */
package com.fenlarel.member.cdp.bean;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前请求的用户，取自请求头 userName、name
 */
public class AppTenant {

    private String userName;

    private String name;

    public static AppTenant getAppTenant() {
        // Needs a thread with Spring request attributes bound; elsewhere getRequestAttributes
        // returns null and this line throws NullPointerException.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        AppTenant appTenant = new AppTenant();
        // A missing header leaves the matching field null.
        appTenant.userName = request.getHeader("userName");
        appTenant.name = request.getHeader("name");
        return appTenant;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }
}
