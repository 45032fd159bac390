/*
 * Reads and writes entity fields by reflection. The primary key and the version field are found by
 * their Id and Version annotations. The delete flag, tenant, brand code and create/update time and
 * user fields are found by the fixed names held in BaseFiledUtil. Each setter first resolves the
 * field on the object's runtime class. It returns without effect when that field is absent or the
 * value is null, so it can be called on any entity type and never overwrites a field with null.
 */
package com.fenlarel.member.util;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.persistence.Id;

import tk.mybatis.mapper.annotation.Version;

public class MapperFieldUtil {
    /**
     * Walks the fields ReflectUtil reports for the class, inherited ones included, and returns the
     * first that carries the annotation, or null when none does; if two fields carry it, only the
     * one found first is ever used.
     */
    public static Field getField(Class c, Class<? extends Annotation> annotationClass) {
        Field[] fields = ReflectUtil.getFields(c);
        for (Field field : fields) {
            if (field.isAnnotationPresent(annotationClass)) {
                return field;
            }
        }
        return null;
    }

    public static Field getIdField(Class c) {
        return getField(c, Id.class);
    }

    public static String getIdFieldValue(Object o) {
        Field field = getField(o.getClass(), Id.class);
        // The key value is turned into text, so a Long key of 42 comes back as the string "42".
        return StrUtil.utf8Str(ReflectUtil.getFieldValue(o, field));
    }

    public static Field getVerField(Class c) {
        return getField(c, Version.class);
    }

    public static void setIdFieldValue(Object o, Object value) {
        Field idField = getIdField(o.getClass());
        if (idField != null) {
            // A null value is ignored, so calling this with null cannot wipe an id that is already
            // set.
            if (null != value) {
                ReflectUtil.setFieldValue(o, idField, value);
            }
        }
    }
    public static void setVerFieldValue(Object o, Object value) {
        Field verField = getVerField(o.getClass());
        // Entities without a Version field are skipped rather than failing, so callers need not
        // know whether a type is versioned.
        if (verField != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, verField, value);
            }
        }
    }

    public static void setDelFlagFieldValue(Object o, Object value) {
        // The lookup only tests whether the named field exists; the write below goes by the name
        // again, so an entity without a delete flag column is left untouched.
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.DEL_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.DEL_FLAG, value);
            }
        }
    }

    public static void setTenantFlagFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.TENANT_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.TENANT_FLAG, value);
            }
        }
    }
    public static void setBrandCodeFlagFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.BRAND_CODE_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.BRAND_CODE_FLAG, value);
            }
        }
    }

    public static void setCreateTimeFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.CREATE_TIME_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.CREATE_TIME_FLAG, value);
            }
        }
    }

    public static void setCreateUserFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.CREATE_USER_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.CREATE_USER_FLAG, value);
            }
        }
    }
    public static void setUpdateTimeFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.UPDATE_TIME_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.UPDATE_TIME_FLAG, value);
            }
        }
    }

    /**
     * Each name-based setter does its own lookup per call, so filling every flag and audit field
     * on one object means one lookup per setter.
     */
    public static void setUpdateUserFieldValue(Object o, Object value) {
        Field field = ReflectUtil.getField(o.getClass(), BaseFiledUtil.UPDATE_USER_FLAG);
        if (field != null) {
            if (null != value) {
                ReflectUtil.setFieldValue(o, BaseFiledUtil.UPDATE_USER_FLAG, value);
            }
        }
    }

}
