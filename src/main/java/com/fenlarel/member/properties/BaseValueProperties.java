/*
 * Binds common flag values from member.framework.basevalue, defaulting to "0" for deleted and no
 * and "1" for valid and yes, then passes itself to BaseValueUtil after binding.
 */
package com.fenlarel.member.properties;

import com.fenlarel.member.util.BaseValueUtil;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @ClassName BaseValueProperties
 * @Description 常用值
 */
@Data
@ConfigurationProperties(prefix = "member.framework.basevalue")
public class BaseValueProperties {

    /**
     * 逻辑删除
     */
    public String deleteFlag = "0";

    /**
     * 有效状态
     */
    public String validFlag = "1";

    public String no = "0";

    public String yes = "1";

    @PostConstruct
    public void init() {
        BaseValueUtil.setBaseValue(this);
    }
}
