package com.fenlarel.demo.cdp;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.controller.JsonBaseController;
import com.fenlarel.member.cdp.error.AppErr;
import com.fenlarel.member.cdp.log.Log;
import com.fenlarel.member.cdp.log.OperationType;
import com.fenlarel.member.cdp.response.JsonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A caller's CDP controller: JSON input, JSON answers, one logged operation, CDP errors.
 */
@RestController
public class DemoCdpController extends JsonBaseController {

    @Log(describe = "label query", operationType = OperationType.SELECT)
    @PostMapping("/cdp/labels")
    public JSONObject labels(HttpServletRequest request) {
        return JsonResponse.getSuccessResult(getRequestParams(request, "labels"));
    }

    @GetMapping("/cdp/errors/{kind}")
    public JSONObject fail(@PathVariable String kind) {
        throw "params".equals(kind) ? AppErr.System.PARAMETER_INVALID.exception("bad label") : AppErr.System.SERVICE_ERR.exception("label engine down");
    }
}
