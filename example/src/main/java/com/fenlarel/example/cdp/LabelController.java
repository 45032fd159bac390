/*
 * Exposes one POST endpoint at /cdp/labels that reads the request parameters under the key
 * labelQuery through the inherited JsonBaseController helper and returns them wrapped in a success
 * response. The @Log annotation tags the call as a select operation.
 */
package com.fenlarel.example.cdp;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.controller.JsonBaseController;
import com.fenlarel.member.cdp.log.Log;
import com.fenlarel.member.cdp.log.OperationType;
import com.fenlarel.member.cdp.response.JsonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * CDP 示例: 读取请求参数, 操作记录发送到 Kafka 主题 OPERATE_LOG
 */
@RestController
public class LabelController extends JsonBaseController {

    @Log(describe = "标签查询", operationType = OperationType.SELECT)
    @PostMapping("/cdp/labels")
    public JSONObject query(HttpServletRequest request) {
        return JsonResponse.getSuccessResult(getRequestParams(request, "labelQuery"));
    }
}
