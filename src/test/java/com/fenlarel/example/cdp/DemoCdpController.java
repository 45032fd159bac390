package com.fenlarel.example.cdp;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.error.AppErr;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Throws the CDP errors that the global handler answers.
 */
@RestController
public class DemoCdpController {

    @GetMapping("/cdp/errors/{kind}")
    public JSONObject fail(@PathVariable String kind) {
        throw "params".equals(kind) ? AppErr.System.PARAMETER_INVALID.exception("bad label") : AppErr.System.SERVICE_ERR.exception("label engine down");
    }
}
