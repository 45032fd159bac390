/*
 * Stamps bookkeeping fields onto entities while MyBatis runs insert and update statements, by
 * wrapping Executor instances and intercepting their update(MappedStatement, Object) call.
 * intercept finds the DO objects in the statement's parameter. beforeEntity fills their fields
 * from the current Tenant context through MapperFieldUtil. Only then does the statement proceed,
 * so the SQL sees the stamped values. Other command types, such as DELETE, can reach beforeEntity
 * but change nothing there.
 */
package com.fenlarel.member.intercept;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.fenlarel.member.entity.DO;
import com.fenlarel.member.tenant.Tenant;
import com.fenlarel.member.util.BaseValueUtil;
import com.fenlarel.member.util.MapperFieldUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;

@Intercepts({@Signature(type = Executor.class, method = "update", args = { MappedStatement.class, Object.class })})
public class SaveOrUpdateInterceptor implements Interceptor{

    private static String INSERT = "INSERT";
    private static String UPDATE = "UPDATE";

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        if (args.length == 2) {
            MappedStatement mappedStatement = (MappedStatement) args[0];
            String commandType = mappedStatement.getSqlCommandType().name();

            // A DO parameter, a parameter map holding both "record" and "example", or the DO
            // elements of a list parameter are stamped; other maps pass through unchanged.
            if (args[1] instanceof DO) {
                beforeEntity((DO)args[1], commandType);
            } else if (args[1] instanceof Map) {
                Map map = (Map)args[1];
                if (map.containsKey("record") && map.containsKey("example")) {
                    DO entity = (DO)map.get("record");
                    if (entity != null) {
                        beforeEntity(entity, commandType);
                    }
                } else if (map.containsKey("list") && map.get("list") instanceof List) {
                    for (Object entity : (List) map.get("list")) {
                        if (entity instanceof DO) {
                            beforeEntity((DO) entity, commandType);
                        }
                    }
                }
            }
        }
        return invocation.proceed();
    }

    private void beforeEntity(DO entity, String commandType) {
        String tenantId = Tenant.getTenant().getTenantId();
        String userName = Tenant.getTenant().getUserName();
        String brandCode = Tenant.getTenant().getBrandCode();
        if (INSERT.equals(commandType)) {
            String id = MapperFieldUtil.getIdFieldValue(entity);
            // A caller-supplied id is kept; only a blank one (null, empty or whitespace) is
            // replaced by a random UUID without hyphens.
            if (StrUtil.isBlank(id)) {
                MapperFieldUtil.setIdFieldValue(entity, IdUtil.simpleUUID());
            }
            // New rows start at version 1 and are flagged valid, with tenant and brand taken from
            // the context; create and update time come from two separate Date calls and may differ
            // by a millisecond.
            MapperFieldUtil.setVerFieldValue(entity, 1);
            MapperFieldUtil.setCreateTimeFieldValue(entity, new Date());
            MapperFieldUtil.setCreateUserFieldValue(entity, userName);
            MapperFieldUtil.setUpdateTimeFieldValue(entity, new Date());
            MapperFieldUtil.setUpdateUserFieldValue(entity, userName);
            MapperFieldUtil.setDelFlagFieldValue(entity, BaseValueUtil.VALID_FLAG);
            MapperFieldUtil.setTenantFlagFieldValue(entity, tenantId);
            MapperFieldUtil.setBrandCodeFlagFieldValue(entity, brandCode);
        } else if (UPDATE.equals(commandType)) {
            MapperFieldUtil.setUpdateTimeFieldValue(entity, new Date());
            MapperFieldUtil.setUpdateUserFieldValue(entity, userName);
        }
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns a proxy only for targets matching the @Intercepts signature, here
        // Executor; other targets come back as they are.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }
}
