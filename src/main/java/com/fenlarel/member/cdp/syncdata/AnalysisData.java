/*
 * Maps an incoming JSON payload onto database rows, using mapping metadata that MySQL tables store
 * per interface code. execute loads the interface definition and its mapping rows, reads the
 * operation name from the payload along op_path, then walks the payload recursively. Each JSON
 * object at a dotted path such as "o.items" yields one row per mapped table. Nested objects and
 * arrays are visited with the parent row's key as their foreign key. packing and unPacking wrap
 * and unwrap the interfaceCode/data envelope that feeds execute.
 */
package com.fenlarel.member.cdp.syncdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.util.Snow;
import com.fenlarel.member.db.adb.AdbEngine;
import com.fenlarel.member.db.adb.AdbJsonBaseDataManager;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.MetaManager;
import com.fenlarel.member.db.core.MetaModel;
import com.fenlarel.member.db.mysql.MysqlEngine;
import com.fenlarel.member.db.mysql.MysqlJsonBaseDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AnalysisData {

    private static final int SNOW_NODE = 1;
    private static final String VALUE_SOURCE_GET_FOREIGN_KEY = "get_foreign_key";
    private static final String VALUE_SOURCE_GET_AUTO_ID = "get_auto_id";
    private static final String ID = "id";
    private static final String OPERATE_INSERT = "insert";
    private static final String OPERATE_UPDATE = "update";
    private static final String OPERATE_DELETE = "delete";
    private static final String OBJECT_PATH = "o";
    private static final String ARRAY_PATH = "a";
    private static final String KEY_PATH = "key";

    //adb
    private static final String ADB = "adb";
    //mysql
    private static final String MYSQL = "mysql";
    //rds
    private static final String RDS = "rds";

    /**
     * Both lookups use the common MySQL instance. The definition row supplies the id that selects
     * its mapping rows, plus the op_path and op_path_comment used to locate the operation name.
     */
    public static void execute (String interfaceCode,  Object object) throws Exception {
        //接口定义查询sql
        String queryMetaInterFaceDefSql = "SELECT * FROM meta_interface_def WHERE interface_code=?";
        MysqlJsonBaseDataManager commonInstance = MysqlEngine.getCommonInstance();
        JSONObject metaInterFaceDefObj = commonInstance.executeQueryForObject(queryMetaInterFaceDefSql, new Object[]{interfaceCode});
        //获取主键
        String id = metaInterFaceDefObj.getString("id");
        //数据映射关系表查询sql
        String queryMetaInterfaceDbMappingSql = "SELECT * FROM meta_interface_db_mapping WHERE meta_interface_def_id=?";
        JSONArray metaInterfaceDbMappingArr = commonInstance.executeQuery(queryMetaInterfaceDbMappingSql, new Object[]{id});
        //获取op_path
        String opPath = metaInterFaceDefObj.getString("op_path");
        // Used when op_path is empty or no key segment is reached in the walk below.
        String operate = OPERATE_INSERT;
        if(StringUtils.isNotEmpty(opPath)){
            //获取op_path_comment
            String opPathComment = metaInterFaceDefObj.getString("op_path_comment");
            // op_path and op_path_comment are parallel dot-separated lists; segment 0 is the root
            // and is skipped. For op_path "root.head.op" with comment "o.o.key", step 1 descends
            // into head and step 2 reads head's "op" value as the operation.
            String[] paths = opPath.split("\\.");
            String[] comments = opPathComment.split("\\.");
            // Round-trips through JSON so any payload type can be navigated as a JSONObject; only
            // this copy is walked, while analysisObject receives the original object.
            JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(object));
            for(int i=1;i<paths.length;i++){
                if(StringUtils.equals(OBJECT_PATH,comments[i])){
                    jsonObject = jsonObject.getJSONObject(paths[i]);
                }else if(StringUtils.equals(ARRAY_PATH,comments[i])){
                    throw new Exception(String.format("操作类型路径不能包括ARRAY,interface_code=%s", interfaceCode));
                }else if(StringUtils.equals(KEY_PATH,comments[i])){
                    operate = jsonObject.getString(paths[i]);
                    break;
                }else {
                    throw new Exception(String.format("操作类型路径释义不合法,interface_code=%s", interfaceCode));
                }
            }
        }
        analysisObject(object,null,metaInterfaceDbMappingArr,null, operate);
    }

    /**
     * Dispatches on the exact runtime class name, so only plain JSONObject and JSONArray are
     * handled; any other type, including subclasses and Maps, produces nothing. An empty path is
     * replaced by the root marker "o" for an object or "a" for an array.
     */
    private static void analysisObject (Object object,StringBuilder path,JSONArray metaInterfaceDbMappingArr,String parentId, String operate) {
        if(JSONObject.class.getName().equals(object.getClass().getName())){
            if(StringUtils.isEmpty(path)){
                path = new StringBuilder(OBJECT_PATH);
            }
            analysisJsonObject((JSONObject)object,path,metaInterfaceDbMappingArr,parentId, operate);
        }else if(JSONArray.class.getName().equals(object.getClass().getName())){
            JSONArray array = (JSONArray)object;
            // Every element is processed at the same path and with the same parentId, so elements
            // of a nested array at "o.items" all use the mapping rows for "o.items". Each element
            // is re-parsed into a JSONObject first.
            for(Object o : array){
                if(StringUtils.isEmpty(path)){
                    path = new StringBuilder(ARRAY_PATH);
                }
                String json = JSON.toJSONString(o);
                JSONObject jsonObject = JSONObject.parseObject(json);
                analysisObject(jsonObject,path,metaInterfaceDbMappingArr,parentId, operate);
            }
        }
    }

    /**
     * Works in three phases: build one row per table from the mapping rows for this path, write
     * those rows, then recurse into nested objects and arrays.
     */
    private static void analysisJsonObject (JSONObject jsonObject,StringBuilder finalPath,JSONArray metaInterfaceDbMappingArr,String parentId, String operate) {
        //tableObj结构
        /**表名
         *      |
         *   dbType
         *      |
         *   dbName
         *      |
         *   data:{column1:value1,column2:value2,......}
         *
         */
        JSONObject tableObj = new JSONObject();
        JSONArray childMetaInterfaceDbMappingArr = getAllPath(metaInterfaceDbMappingArr, finalPath.toString());
        for(Object o : childMetaInterfaceDbMappingArr){
            JSONObject object = (JSONObject)o;
            String dbType = object.getString("db_type");
            String dbName = object.getString("db_name");
            String tableName = object.getString("table_name");
            String fieldName = object.getString("field_name");
            String valueSource = object.getString("value_source");
            Object value = null;
            // value_source picks the value: get_foreign_key takes the parent's key, get_auto_id
            // takes a new id from Snow.next() as a string, and anything else is a field name
            // looked up in the current object.
            if(StringUtils.equals(VALUE_SOURCE_GET_FOREIGN_KEY,valueSource)){
                value = parentId;
            }else if(StringUtils.equals(VALUE_SOURCE_GET_AUTO_ID,valueSource)){
                Snow snow = new Snow(SNOW_NODE);
                value = String.valueOf(snow.next());
            }else {
                value = jsonObject.get(valueSource);
            }
            // Rows are grouped by table name. dbType and dbName come from the first mapping row
            // seen for that table, later rows only add fields, and a repeated field_name keeps the
            // last value.
            if(tableObj.containsKey(tableName)){
                JSONObject data = tableObj.getJSONObject(tableName).getJSONObject("data");
                data.put(fieldName, value);
            }else {
                JSONObject tableNameObj = new JSONObject();
                tableNameObj.put("dbType",dbType);
                tableNameObj.put("dbName",dbName);
                JSONObject data = new JSONObject();
                data.put(fieldName,value);
                tableNameObj.put("data",data);
                tableObj.put(tableName,tableNameObj);
            }
        }
        for(String tableName :tableObj.keySet()){
            JSONObject tableNameObj = tableObj.getJSONObject(tableName);
            String dbType = tableNameObj.getString("dbType");
            String dbName = tableNameObj.getString("dbName");
            JSONObject data = tableNameObj.getJSONObject("data");
            // Converts this table's two date fields from epoch milliseconds to "yyyy-MM-dd
            // HH:mm:ss" in the JVM default time zone. Both fields must hold Long values, since the
            // casts fail for Integer or String; for example 0L becomes "1970-01-01 00:00:00" under
            // UTC.
            if(tableName.equals("o_lz_member_order")){
                System.out.println("值："+data.get("order_start_date"));
                Long startBefore = (Long) data.get("order_start_date");
                Long endBefore =(Long) data.get("order_end_date");
                System.out.println("改变前的时间："+startBefore);
                Date startDate = new Date(startBefore);
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("改变后的时间："+sd.format(startDate));
                System.out.println("改变前的时间："+endBefore);
                Date endDate = new Date(endBefore);
                System.out.println("改变后的时间："+sd.format(endDate));
                data.put("order_start_date",sd.format(startDate));
                data.put("order_end_date",sd.format(endDate));
            }
            // All rows of this level are written before any nested level is visited.
            operateObj(dbType,dbName,tableName,data, operate);
        }
        // For each nested object or array, the child path is this path plus "." plus the key. The
        // first child mapping row with get_foreign_key names table_name_parent, and the value of
        // that table's first physical key, taken from the row built above, becomes the child's
        // parentId. For example, if table member at "o" got auto id 123 in column id, the child at
        // "o.orders" receives "123". The parent table must be mapped at this same level, otherwise
        // the lookup on tableObj returns null. If no child row uses get_foreign_key, the child's
        // parentId is null.
        for(String key : jsonObject.keySet()){
            Object object = jsonObject.get(key);
            if((object instanceof JSONObject) || (object instanceof JSONArray)){
                StringBuilder path = new StringBuilder(finalPath);
                path.append(".").append(key);
                JSONArray array = getAllPath(metaInterfaceDbMappingArr, path.toString());
                String id = null;
                for(Object o : array){
                    JSONObject obj = (JSONObject)o;
                    String valueSource = obj.getString("value_source");
                    String tableNameParent = obj.getString("table_name_parent");
                    if(StringUtils.equals(VALUE_SOURCE_GET_FOREIGN_KEY,valueSource)){
                        MetaManager metaManager = new MetaManager();
                        MetaModel metaModel = metaManager.getMetaData(tableNameParent);
                        List<String> phyKeys = metaModel.getPhyKeys();
                        id = tableObj.getJSONObject(tableNameParent).getJSONObject("data").getString(phyKeys.get(0));
                        break;
                    }
                }
                analysisObject(object,new StringBuilder(path),metaInterfaceDbMappingArr,id, operate);
            }
        }
    }

    /**
     * Exact string match on mapping_path, so "o.items" does not match "o.items.sku"; the result is
     * a new array.
     */
    private static JSONArray getAllPath (JSONArray metaInterfaceDbMappingArr, String path){
        return metaInterfaceDbMappingArr.stream().filter(o -> {
            JSONObject object = (JSONObject)o;
            String mappingPath = object.getString("mapping_path");
            return StringUtils.equals(mappingPath,path);
        }).collect(Collectors.toCollection(JSONArray::new));
    }

    /**
     * Chooses the target by db_type: "adb" uses the AdbEngine instance, and "rds" uses the RDS
     * MySQL instance with CheckLevel.NONE. In both cases only the insert operation issues a write.
     */
    private static void operateObj (String dbType,String dbName,String tableName,JSONObject object, String operate){
        if(StringUtils.equals(dbType,ADB)){
            //adb数据库
            AdbJsonBaseDataManager adbInstance = AdbEngine.getAdbInstance();
            switch (operate) {
                case OPERATE_INSERT:
                    adbInstance.insert(tableName, object, null);
                    break;
                default:
            }
        }else if(StringUtils.equals(dbType,MYSQL)){
            //mysql数据库
        }else if(StringUtils.equals(dbType,RDS)){
            //rds数据库
            MysqlJsonBaseDataManager mysqlInstance = MysqlEngine.getRdsInstance();
            switch (operate) {
                case OPERATE_INSERT:
                    mysqlInstance.insert(tableName, object, CheckLevel.NONE);
                    break;
                default:
            }
        }
    }

    /**
     * Produces the envelope that unPacking reads back: the interface code plus the raw payload
     * under data.
     */
    public static JSONObject packing (String interfaceCode,Object object){
        JSONObject returnObj = new JSONObject();
        returnObj.put("interfaceCode", interfaceCode);
        returnObj.put("data", object);
        return returnObj;
    }

    /**
     * Reverses packing and runs execute, so packing followed by unPacking maps the payload for
     * that interface.
     */
    public static void unPacking (JSONObject object) throws Exception {
        String interfaceCode = object.getString("interfaceCode");
        Object data = object.get("data");
        execute(interfaceCode, data);
    }
}
