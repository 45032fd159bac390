/*
 * Builds one JSONObject from an HTTP request: request parameters are copied first, then a UTF-8
 * JSON body, if present, is parsed and its keys overwrite parameters of the same name. The merged
 * object goes through validateParams before "lang" is dropped, and any other failure becomes a
 * parameter-format CdpParamsException.
 */
package com.fenlarel.member.cdp.controller;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenlarel.member.cdp.error.AppErr;
import com.fenlarel.member.cdp.exception.CdpParamsException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class JsonBaseController {

    protected JSONObject getRequestParams(HttpServletRequest request, String eventName) {
        try {
            JSONObject entity = new JSONObject();

            for (String item : request.getParameterMap().keySet()) {
                // getParameter keeps only the first value of a repeated parameter.
                entity.put(item, request.getParameter(item));
            }

            ServletInputStream ris = request.getInputStream();

            StringBuilder content = new StringBuilder();
            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(ris, "utf-8"));
            // readLine drops line breaks, so the body lines are joined without them.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

            if (content.length() > 0) {
                JSONObject tempObj = JSONObject.parseObject(content.toString(), Feature.DisableSpecialKeyDetect);
                for (String k : tempObj.keySet()) {
                    // The body wins on clashes: query a=1 with body {"a":2} yields a=2.
                    entity.put(k, tempObj.get(k));
                }
            }
            validateParams(entity, eventName);
            // Removed only after validation, so validateParams still sees lang.
            entity.remove("lang");
            return entity;
        } catch (CdpParamsException eex) {
            throw eex;
        } catch (Exception e) {
            throw new CdpParamsException(AppErr.System.PARAMETER_FORMAT_ERR, "", null);
        }
    }

    /**
     * 只返回 true。
     */
    public boolean validateParams( JSONObject jsonObject, String eventName ) throws CdpParamsException {
        return true;
    }

}
