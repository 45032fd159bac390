/*
 * Provides read operations for a repository bound to a DO type T and a DTO type D, both resolved
 * by reflection from the concrete subclass's generic arguments. Plain equality lookups go straight
 * to the mapper with the entity as filter. Richer queries go through generateQueryExample, which
 * turns the entity's non-transient field values and an optional map into conditions for operators,
 * IN lists, ranges and null tests. pageQuery builds that example, starts PageHelper paging and
 * converts the resulting PageInfo into a Page of DTOs.
 */
package com.fenlarel.member.support;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.TypeUtil;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.entity.DO;
import com.fenlarel.member.mapper.TKBaseMapper;
import com.fenlarel.member.page.Page;
import com.fenlarel.member.page.PageRequest;
import com.fenlarel.member.util.BeanConvertUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.Transient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import tk.mybatis.mapper.entity.Example;

/**
 * FuncDescribe: 系统查询仓库基础通用仓库
 **/
public abstract class AbstractBaseQueryRepository<T extends DO, D extends DTO> {

    /**
     * Each comma-separated ORDER BY item must be a bare name of letters, digits, underscores or
     * dots, optionally followed by whitespace and asc/desc in any case; "t.create_time DESC"
     * passes, while "name desc limit 1" or anything with quotes or parentheses fails.
     */
    private static final Pattern ORDER_BY_ITEM = Pattern.compile("^[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?$");

    @Autowired
    TKBaseMapper<T> mapper;

    /**
     * FuncDescribe: 根据id查询唯一记录
     * @param id 主键id
     * @return D 传输对象
     */
    @Transactional(readOnly = true)
    public D getById(String id) {
        Assert.hasText(id, "id不能为空!");

        T t = mapper.selectByPrimaryKey(id);
        return (D) BeanConvertUtil.convertBean(t, getClassDTO());
    }

    /**
     * FuncDescribe: 查询唯一记录
     * @param entity 实体对象
     * @return T 实体对象
     */
    @Transactional(readOnly = true)
    public T selectOne(T entity) {
        Assert.notNull(entity, "对象不能为空!");
        return mapper.selectOne(entity);
    }

    /**
     * FuncDescribe: 查询列表
     * @param filters 传输对象
     * @return List<D> 传输对象
     */
    @Transactional(readOnly = true)
    public List<D> list(D filters) {
        T entity = (T) BeanConvertUtil.convertBean(filters, getClassDO());
        List<T> select = select(entity);
        List<D> d = BeanConvertUtil.convertBeanList(select, getClassDTO());
        return Lists.newArrayList(d);
    }

    @Transactional(readOnly = true)
    public List<D> list(D filters, Map<String, Object> map) {
        T entity = (T) BeanConvertUtil.convertBean(filters, getClassDO());
        List<T> select = select(entity, map);
        List<D> d = BeanConvertUtil.convertBeanList(select, getClassDTO());
        return Lists.newArrayList(d);
    }

    @Transactional(readOnly = true)
    public List<D> list(Map<String, Object> map) {
        // A freshly constructed DO normally carries no filter values, so only the map's conditions
        // apply; fields given values by the DO's constructor would still become equality
        // conditions.
        T entity = (T) ReflectUtil.newInstanceIfPossible(getClassDO());
        Example example = generateQueryExample(entity, map);
        List<T> select = mapper.selectByExample(example);
        List<D> d = BeanConvertUtil.convertBeanList(select, getClassDTO());
        return Lists.newArrayList(d);
    }


    /**
     * FuncDescribe: 查询列表
     * @param entity 实体对象
     * @return List<T> 实体对象
     */
    @Transactional(readOnly = true)
    public List<T> select(T entity) {
        Assert.notNull(entity, "参数不能为空!");

        return Lists.newArrayList(mapper.select(entity));
    }

    @Transactional(readOnly = true)
    public List<T> select(T entity, Map<String, Object> map) {
        Assert.notNull(entity, "参数不能为空!");
        Example example = generateQueryExample(entity, map);
        return Lists.newArrayList(mapper.selectByExample(example));
    }

    /**
     * FuncDescribe: 查询列表排序
     * @param entity 实体对象
     * @return List<T> 实体对象
     */
    @Transactional(readOnly = true)
    public List<T> select(T entity, String orderByClause) {
        return select(entity, orderByClause, null);
    }

    /**
     * FuncDescribe: 根据查询条件和排序条件查询
     * @param t
     * @param orderByClause
     * @param map  查询条件 例如模糊查询 map.put("name", "like")
     * @return java.util.List<T>
     */
    @Transactional(readOnly = true)
    public List<T> select(T t, String orderByClause, Map<String, Object> map) {
        Assert.notNull(t, "参数不能为空!");

        if (StringUtils.hasText(orderByClause)) {
            // Sets the clause on the caller's entity itself; it is validated later in
            // generateQueryExample, where a bad item raises IllegalArgumentException.
            t.setOrderByClause(orderByClause);
        }

        return Lists.newArrayList(mapper.selectByExample(generateQueryExample(t, map)));
    }

    /**
     * FuncDescribe: 分页查询
     * @param pageRequest 分页对象
     * @return Page<D> 分页结果
     */
    @Transactional(readOnly = true)
    public Page<D> pageQuery(PageRequest pageRequest) {
        return pageQuery(pageRequest, null);
    }

    @Transactional(readOnly = true)
    public Page<D> pageQuery(PageRequest pageRequest, Map<String, Object> map) {
        Assert.notNull(pageRequest, "参数不能为空!");

        T entity = null;

        if (pageRequest.getFilters() != null) {
            entity = (T) BeanConvertUtil.convertBean(pageRequest.getFilters(), getClassDO());
        }

        // With no filters, or when conversion yields null, a blank DO is used so only the map
        // filters the page.
        if (entity == null) {
            entity = (T) ReflectUtil.newInstanceIfPossible(getClassDO());
        }

        if (StringUtils.hasText(pageRequest.getSortColumns())) {
            // Sort columns are taken from the request unchecked here; getOrderByClause rejects
            // unsafe text when the example is built.
            entity.setOrderByClause(pageRequest.getSortColumns());
        }

        Example example = generateQueryExample(entity , map);

        // PageHelper pages the next query run on this thread, so it starts only once the example
        // is built; nothing between here and selectByExample may issue another query.
        PageHelper.startPage(pageRequest.getCurrent(), pageRequest.getPageSize());

        // PageInfo.of reads the total and page numbers from the paged result list PageHelper
        // returns.
        PageInfo<T> pageInfo = PageInfo.of(mapper.selectByExample(example));

        return BeanConvertUtil.convertPageInfo(pageInfo, getClassDTO());
    }

    /**
     * FuncDescribe: 通用条件
     * @param t
     * @param map  查询条件 例如模糊查询 map.put("name", "like")
     * @return tk.mybatis.mapper.entity.Example
     */
    protected Example generateQueryExample(T t, Map<String, Object> map) {
        Example example = new Example(getClassDO());
        Example.Criteria criteria = example.createCriteria();

        // The order clause is validated before any condition is built, so an invalid sort fails
        // fast.
        if (StringUtils.hasText(t.getOrderByClause())) {
            example.setOrderByClause(getOrderByClause(t));
        }

        // Fields come from the DO class rather than t's runtime class and include inherited ones;
        // @Transient fields are skipped because they have no column.
        Field[] fields = ReflectUtil.getFields(getClassDO());

        for (Field field : fields) {

            // 跳过过滤字段
            if (field.isAnnotationPresent(Transient.class)) {
                continue;
            }

            Object value = ReflectUtil.getFieldValue(t, field);

            // StringUtils.isEmpty treats only null and "" as empty, so zero or whitespace still
            // filters. A String operator in the map picks the comparison: name = "Li" with map
            // name -> "like" gives name LIKE '%Li%'. An unknown operator or a non-String map entry
            // falls back to equality.
            if (!StringUtils.isEmpty(value)) {

                if (map != null && map.containsKey(field.getName()) && map.get(field.getName()) instanceof String) {
                    String fName = (String) map.get(field.getName());

                    switch (fName) {
                        case "like":
                            criteria.andLike(field.getName(), "%" + value + "%");
                            break;
                        case "notlike":
                            criteria.andNotLike(field.getName(), "%" + value + "%");
                            break;
                        case "neq":
                            criteria.andNotEqualTo(field.getName(), value);
                            break;
                        case "gt":
                            criteria.andGreaterThan(field.getName(), value);
                            break;
                        case "egt":
                            criteria.andGreaterThanOrEqualTo(field.getName(), value);
                            break;
                        case "lt":
                            criteria.andLessThan(field.getName(), value);
                            break;
                        case "elt":
                            criteria.andLessThanOrEqualTo(field.getName(), value);
                            break;
                        default:
                            criteria.andEqualTo(field.getName(), value);
                            break;
                    }
                } else {
                    criteria.andEqualTo(field.getName(), value);
                }
            } else {
                // With no value, the map alone can filter: a non-empty List gives IN, a Map gives
                // a range and/or IN/NOT IN, and the strings "notnull" and "null" give null tests;
                // other map values add nothing.
                if (map != null && map.containsKey(field.getName())) {
                    if (map.get(field.getName()) instanceof List) {
                        List list = (List)map.get(field.getName());
                        if (!CollectionUtils.isEmpty(list)) {
                            criteria.andIn(field.getName(), list);
                        }
                    } else if (map.get(field.getName()) instanceof Map) {
                        Map condition = (Map)map.get(field.getName());
                        if (CollUtil.isNotEmpty(condition)) {
                            // 范围控制
                            if (condition.containsKey("start") || condition.containsKey("end")) {
                                // A missing bound leaves that side of the range open.
                                if (condition.get("end") == null) {
                                    criteria.andGreaterThanOrEqualTo(field.getName(), condition.get("start"));
                                } else if (condition.get("start") == null) {
                                    criteria.andLessThanOrEqualTo(field.getName(), condition.get("end"));
                                } else {
                                    // For example, createTime with {start: d1, end: d2} gives
                                    // createTime BETWEEN d1 AND d2, while {start: d1} alone gives
                                    // createTime >= d1.
                                    criteria.andBetween(field.getName(), condition.get("start"), condition.get("end"));
                                }
                            }
                            // in and notin are checked independently of the range, so every key
                            // present is ANDed onto the same field.
                            if (condition.containsKey("in")) {
                                criteria.andIn(field.getName(), (List)condition.get("in"));
                            }
                            if (condition.containsKey("notin")) {
                                criteria.andNotIn(field.getName(), (List)condition.get("notin"));
                            }
                        }
                    } else if (map.get(field.getName()) instanceof String) {
                        String text = (String) map.get(field.getName());
                        if ("notnull".equals(text)) {
                            criteria.andIsNotNull(field.getName());
                        } else if ("null".equals(text)) {
                            criteria.andIsNull(field.getName());
                        }
                    }
                }
            }
        }

        return example;
    }

    /**
     * FuncDescribe: 获取排序语句
     * @param t 实体对象
     */
    private String getOrderByClause(T t) {
        String orderByClause = t.getOrderByClause();
        // Each item is trimmed before matching, so spaces after commas are allowed; the clause
        // itself is returned as given.
        for (String item : orderByClause.split(",")) {
            Assert.isTrue(ORDER_BY_ITEM.matcher(item.trim()).matches(), "排序字段不合法!");
        }
        return orderByClause;
    }

    /**
     * FuncDescribe: 创建的类对象
     * @return java.lang.Class
     */
    public Class getClassDO() {
        // Type argument 0 of the subclass is T; it is recomputed on each call and needs a subclass
        // that names concrete classes for T and D.
        return TypeUtil.getClass(TypeUtil.getTypeArgument(getClass(), 0));
    }

    /**
     * FuncDescribe: 创建的类对象
     * @return java.lang.Class
     */
    public Class getClassDTO() {
        // Type argument 1 is D, the DTO class every result conversion here targets.
        return TypeUtil.getClass(TypeUtil.getTypeArgument(getClass(), 1));
    }
}
