/*
 * Generic REST base providing CRUD over a DTO type D and returning a view type V. Each handler
 * delegates to the injected CrudService<D> and converts the result to V, whose class is taken from
 * the concrete subclass's first type argument. The list and page queries read "sortColumns",
 * validate it against a pattern, and otherwise fall back to creation time descending. Handlers
 * that receive a DTO first give it a non-null map before calling the service.
 */
package com.fenlarel.member.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.TypeUtil;

import com.fenlarel.member.dto.DTO;
import com.fenlarel.member.page.Page;
import com.fenlarel.member.page.PageRequest;
import com.fenlarel.member.service.CrudService;
import com.fenlarel.member.util.BaseFiledUtil;
import com.fenlarel.member.util.BeanConvertUtil;
import com.fenlarel.member.vo.VO;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

public abstract class AbstractBaseController<V extends VO, D extends DTO> {

    /**
     * Accepts comma-separated columns made of letters, digits, underscores or dots, each
     * optionally followed by asc or desc in any case. For example, "name asc, t.age DESC" matches,
     * while a value containing a semicolon or parentheses does not.
     */
    private static final Pattern SORT_COLUMNS_PATTERN = Pattern.compile(
            "^\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?\\s*(,\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?\\s*)*$");

    @Autowired
    CrudService<D> crudService;


    /**
     * 解析排序字段，格式不符时使用默认排序
     */
    private String resolveSortColumns(String sortColumns) {
        // Null, empty or whitespace-only input, or any value the pattern rejects, falls back to
        // defaultSortColumns().
        if (StringUtils.hasText(sortColumns) && SORT_COLUMNS_PATTERN.matcher(sortColumns).matches()) {
            return sortColumns;
        }
        return defaultSortColumns();
    }


    /**
     * 生成默认排序
     */
    protected String defaultSortColumns() {
        // Converts the flag from camel case to underscore case; for example, a flag of createTime
        // would give "create_time desc".
        String createTime = StrUtil.toUnderlineCase(BaseFiledUtil.CREATE_TIME_FLAG);
        return createTime.concat(" desc");
    }


    /**
     * 生成map
     */
    protected Map<String, Object> generateMap(D dto) {
        Map<String, Object> map = Maps.newHashMap();
        // The DTO's own map is kept when present; otherwise a new empty HashMap is returned, so
        // callers can always set the result back on the DTO.
        if (dto != null && dto.getMap() != null) {
            map = dto.getMap();
        }
        return map;
    }


    @GetMapping("/{id}")
    @ApiOperation(value = "根据id查询信息", notes = "查询数据库中某个的信息")
    protected V getById(@PathVariable("id") String id) {
        D dto = crudService.getById(id);
        return (V) BeanConvertUtil.convertBean(dto, getClassVo());
    }

    /**
     * 查询信息
     */
    @GetMapping
    @ApiOperation(value = "根据条件查询信息", notes = "查询一个List")
    protected List<V> query(D dto, HttpServletRequest request) {
        String sortColumns = request.getParameter("sortColumns");
        // The DTO is bound from request parameters, and the validated order clause is set on it
        // directly.
        dto.setOrderByClause(resolveSortColumns(sortColumns));
        dto.setMap(generateMap(dto));
        List<D> ds = crudService.list(dto);
        return BeanConvertUtil.convertBeanList(ds, getClassVo());

    }

    /**
     * 分页查询
     */
    @GetMapping("/page")
    @ApiOperation(value = "根据条件查询信息", notes = "查询一个page")
    protected Page<V> pageQuery(D dto, HttpServletRequest request) {
        Map<String, String[]> parameterMap = request.getParameterMap();
        Integer current = 1;
        Integer pageSize = 10;
        // When neither paging parameter is present, the response is null rather than a page.
        if (!parameterMap.containsKey("current") && !parameterMap.containsKey("pageSize")) {
            //如果两个参数都没有
            return null;
        }
        if (parameterMap.containsKey("current")) {
            // A non-numeric value makes Integer.parseInt throw a NumberFormatException.
            current = Integer.parseInt(request.getParameter("current"));
        }
        if (parameterMap.containsKey("pageSize")) {
            //超出上限时回退为默认条数
            pageSize = Integer.parseInt(request.getParameter("pageSize"));
            // For example, pageSize=10000 becomes 10 while 9999 is kept; zero or negative sizes
            // are not adjusted here.
            if (pageSize > 9999) {
                pageSize = 10;
            }
        }
        String sc = request.getParameter("sortColumns");
        String sortColumns = resolveSortColumns(sc);
        dto.setMap(generateMap(dto));
        // Unlike query, the sort order goes into the PageRequest and is not set on the DTO.
        PageRequest pageRequest = PageRequest.build(current, pageSize, dto, sortColumns);
        Page<D> pageInfo = crudService.pageQuery(pageRequest);
        return BeanConvertUtil.convertPage(pageInfo, getClassVo());
    }


    /**
     * 新增
     */
    @PostMapping
    @ApiOperation(value = "提交信息", notes = "提交")
    protected V insert(@RequestBody @Validated D dto) {
        // @Validated has already run bean validation on the request body before this point.
        Map<String, Object> map = generateMap(dto);
        dto.setMap(map);
        dto = crudService.insert(dto);
        return (V) BeanConvertUtil.convertBean(dto, getClassVo());
    }

    /**
     * 修改信息
     */
    @PutMapping("/{id}")
    @ApiOperation(value = "修改", notes = "修改")
    protected V update(@PathVariable("id") String id, @RequestBody D dto) {
        // Differs from updateSelective only in the service method it calls.
        dto.setMap(generateMap(dto));
        D d = crudService.update(id, dto);
        return (V) BeanConvertUtil.convertBean(d, getClassVo());
    }


    /**
     * 修改信息
     */
    @PatchMapping("/{id}")
    @ApiOperation(value = "根据ID修改", notes = "根据ID修改")
    protected V updateSelective(@PathVariable("id") String id, @RequestBody D dto) {
        dto.setMap(generateMap(dto));
        D d = crudService.updateSelective(id, dto);
        return (V) BeanConvertUtil.convertBean(d, getClassVo());
    }


    /**
     * 根据ID删除
     */
    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据ID删除某个信息", notes = "根据ID删除某个信息")
    protected boolean delete(@PathVariable("id") String id) {
        return crudService.delete(id);
    }


    /**
     * 获取泛型V
     */
    private Class getClassVo() {
        // Resolves the first type argument declared by the runtime subclass. For example, a
        // subclass extending AbstractBaseController<UserVO, UserDTO> yields UserVO.class. The
        // unchecked casts to V in the handlers rely on this.
        return TypeUtil.getClass(TypeUtil.getTypeArgument(getClass(), 0));
    }
}
