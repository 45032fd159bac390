/*
 * Exposes an actuator endpoint with id "member" whose "/mappings" path lists the application's
 * annotated request mappings. It reads the servlet web context from the current request, finds
 * every HandlerMapping bean in it and its ancestors, and keeps only the
 * RequestMappingHandlerMapping ones. Each RequestMappingInfo of those becomes one MappingInfo
 * holding a single path and at most one HTTP method name.
 */
package com.fenlarel.member.actuate;

import cn.hutool.core.collection.CollUtil;

import com.fenlarel.member.actuate.dto.MappingInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.boot.actuate.endpoint.web.annotation.RestControllerEndpoint;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * <p>
 * 接口映射ControllerEndpoint
 * </p>
 */
@RestControllerEndpoint(id = "member")
public class MappingsControllerEndpoint {

    @RequestMapping("/mappings")
    public List<MappingInfo> getMappings(HttpServletRequest request) {
        List<MappingInfo> mappingInfos = Lists.newArrayList();
        // The context is read from the request attribute that DispatcherServlet sets while it
        // dispatches, so the lookup depends on the request having come through it.
        WebApplicationContext wac = (WebApplicationContext) request.getAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        // The true flag includes non-singleton beans; the false flag keeps factory beans from
        // being initialised early just to check their type.
        Map<String, HandlerMapping> requestMappings = BeanFactoryUtils.beansOfTypeIncludingAncestors(wac, HandlerMapping.class, true, false);
        for (HandlerMapping handlerMapping: requestMappings.values()) {
            if (handlerMapping instanceof RequestMappingHandlerMapping) {
                RequestMappingHandlerMapping rmhm = (RequestMappingHandlerMapping) handlerMapping;
                Map<RequestMappingInfo, HandlerMethod> handlerMethods = rmhm.getHandlerMethods();
                for (RequestMappingInfo rmi : handlerMethods.keySet()) {
                    MappingInfo mappingInfo = new MappingInfo();
                    PatternsRequestCondition prc = rmi.getPatternsCondition();
                    Set<String> patterns = prc.getPatterns();
                    RequestMethodsRequestCondition rmrc = rmi.getMethodsCondition();
                    Set<RequestMethod> methods = rmrc.getMethods();
                    // Only the first pattern is kept, so a mapping declared for "/a" and "/b"
                    // yields one entry with one of them, chosen by the set's iteration order.
                    mappingInfo.setMapping(CollUtil.getFirst(patterns));
                    // A mapping with no method condition has an empty set, meaning it matches any
                    // method, and the method field is then left unset.
                    if (CollUtil.isNotEmpty(methods)) {
                        mappingInfo.setMethod(CollUtil.getFirst(methods).name());
                    }
                    mappingInfos.add(mappingInfo);
                }
            }
        }
        return mappingInfos;
    }
}
