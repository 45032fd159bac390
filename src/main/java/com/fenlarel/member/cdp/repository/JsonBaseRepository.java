/*
 * Record store contract over fastjson objects: lookup by id, single, list and paged queries, and
 * insert, update and delete, with filters and rows passed as JSONObject.
 */
package com.fenlarel.member.cdp.repository;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface JsonBaseRepository {

    JSONObject getById(String id);

    JSONObject queryInfo(JSONObject jsonObject);

    JSONArray queryList(JSONObject jsonObject);

    JSONObject pageQuery(JSONObject jsonObject);

    Long insert(JSONObject jsonObject);

    int update(JSONObject jsonObject);

    int delete(JSONObject jsonObject);
}
