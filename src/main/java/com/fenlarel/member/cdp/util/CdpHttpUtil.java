/*
 * Issues an HTTP GET for a download path and returns the response with its body not yet read;
 * blank paths and non-success statuses become application errors.
 */
package com.fenlarel.member.cdp.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.fenlarel.member.cdp.error.AppErr;

public class CdpHttpUtil extends HttpUtil {

    public static HttpResponse downloadGetHttpResponse(String filePath) {
        if(StrUtil.isBlank(filePath)) {
            throw AppErr.System.PARAMETER_UNDEFINED.exception("[filePath] is null!");
        }
        // 下载
        HttpResponse asyncResponse = HttpRequest.get(filePath).executeAsync();
        if(false == asyncResponse.isOk()) {
            // Closed before throwing, since the caller never receives the response on this path.
            asyncResponse.close();
            throw AppErr.System.SERVICE_ERR.exception("下载文件失败，Server response error with status code: [" + asyncResponse.getStatus() + "]");
        }
        return asyncResponse;
    }

}
