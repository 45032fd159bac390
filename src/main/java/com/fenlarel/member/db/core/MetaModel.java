/*
 * Holds one table's metadata rows as a JSONArray of row objects and derives views from them:
 * column names, name/type pairs, and the columns flagged as logical or physical keys. Each getter
 * casts the stored data to JSONArray and walks it in row order. Rows must be supplied through the
 * package-private constructor, since the no-arg constructor leaves data null and every getter
 * iterates it.
 */
package com.fenlarel.member.db.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetaModel implements Serializable {
    /**
     * Typed Object but read only as a JSONArray; the cast happens on each getter call.
     */
    private Object data;

    private Object getData() {
        return data;
    }

    private void setData(Object data) {
        this.data = data;
    }

    public MetaModel() {
    }

    /**
     * MetaManager passes its query result here.
     */
    MetaModel(Object object) {
        this.setData(object);
    }

    /**
     * 获取生效的所有字段,必须与JsonArray的形式存储
     */
    public List<String> getColumns() {
        List<String> columns = new ArrayList<>();
        // An empty array yields an empty list; names keep query order and duplicates are kept.
        JSONArray data = (JSONArray) getData();
        for (Object object : data) {
            JSONObject jsonObject = (JSONObject) object;
            String column_name = jsonObject.getString("column_name");
            columns.add(column_name);
        }
        return columns;
    }

    /**
     * 获取所有字段的名称与类型
     */
    public JSONArray getColumnsAndType() {
        // Copies only name and type into new objects, so the other joined fields are left out of
        // the result.
        JSONArray columns = new JSONArray();
        JSONArray data = (JSONArray) getData();
        for (Object object : data) {
            JSONObject jsonObject = (JSONObject) object;
            String columnName = jsonObject.getString("column_name");
            String columnType = jsonObject.getString("column_type");
            JSONObject obj = new JSONObject();
            obj.put("column_name", columnName);
            obj.put("column_type", columnType);
            columns.add(obj);
        }
        return columns;
    }


    /**
     * 获取所有逻辑主键字段
     */
    public List<String> getLogicKeys() {
        List<String> logicKeys = new ArrayList<>();
        JSONArray data = (JSONArray) getData();
        for (Object object : data) {
            JSONObject jsonObject = (JSONObject) object;
            String is_primary_logic = jsonObject.getString("is_primary_logic");
            // Only the exact string Y marks a key; N, y or any other value is skipped. Example:
            // rows id(Y) and name(N) give [id].
            if (is_primary_logic.equals("Y")) {
                String logicKey = jsonObject.getString("column_name");
                logicKeys.add(logicKey);
            }
        }
        return logicKeys;
    }

    /**
     * 获取所有物理主键字段
     */
    public List<String> getPhyKeys() {
        List<String> phyKeys = new ArrayList<>();
        JSONArray data = (JSONArray) getData();
        for (Object object : data) {
            JSONObject jsonObject = (JSONObject) object;
            String is_primary_phy = jsonObject.getString("is_primary_phy");
            // Same rule as getLogicKeys but on is_primary_phy; the two lists are computed
            // independently and may differ.
            if (is_primary_phy.equals("Y")) {
                String phyKey = jsonObject.getString("column_name");
                phyKeys.add(phyKey);
            }
        }
        return phyKeys;
    }
}
