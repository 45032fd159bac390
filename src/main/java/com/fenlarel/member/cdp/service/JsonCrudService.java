/*
 * Service-layer contract mirroring JsonBaseRepository: id lookup, single, list and paged queries,
 * and insert, update and delete, all exchanging fastjson objects.
 */
package com.fenlarel.member.cdp.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface JsonCrudService {

    JSONObject getById(String id);
    JSONObject queryInfo(JSONObject jsonObject);
    JSONArray queryList(JSONObject jsonObject);
    JSONObject pageQuery(JSONObject jsonObject);

    Long insert(JSONObject jsonObject);
    int update(JSONObject jsonObject);
    int delete(JSONObject jsonObject);
}
