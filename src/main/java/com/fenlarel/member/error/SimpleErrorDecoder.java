/*
 * Turns a failed Feign response into a ServiceException by reading the body as JSON. It takes
 * errorCode/errorMsg when errorCode is present, and bizCode/bizMsg otherwise. If parsing yields
 * null, the code stays 50000 with the generic message. Any exception while reading or parsing
 * gives a ServiceException with the generic message only.
 */
package com.fenlarel.member.error;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.exception.ServiceException;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import lombok.extern.slf4j.Slf4j;

/**
 * 错误decoder
 */
@Slf4j
public class SimpleErrorDecoder implements ErrorDecoder{
    @Override public Exception decode(String methodKey, Response response) {
        try {
            String message = Util.toString(response.body().asReader());
            JSONObject jsonObject = JSONObject.parseObject(message);
            Integer code = 50000;
            String msg = "服务端异常,请稍后再试";
            if (jsonObject != null){
                // utf8Str returns null for an absent key, and that null is what selects the
                // bizCode branch.
                String errorCode = StrUtil.utf8Str(jsonObject.get("errorCode"));
                if (errorCode == null){
                    code = NumberUtil.parseInt(StrUtil.utf8Str(jsonObject.get("bizCode")));
                    msg = StrUtil.utf8Str(jsonObject.get("bizMsg"));
                }else {
                    // For example, a body {"errorCode":"123","errorMsg":"x"} gives code 123 and
                    // message "x".
                    code = NumberUtil.parseInt(errorCode);
                    msg = StrUtil.utf8Str(jsonObject.get("errorMsg"));
                }
            }
            log.error("调用接口失败 errorCode={},errorMsg={}",code,msg);
            // The exception is returned rather than thrown; Feign throws whatever the decoder
            // returns.
            return new ServiceException(code,msg);
        }catch (Exception e){
            log.error("服务端异常,请稍后再试",e);
            return new ServiceException("服务端异常,请稍后再试");
        }
    }
}
