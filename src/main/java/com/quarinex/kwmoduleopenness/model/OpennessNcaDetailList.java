package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * @describe 开放平台nca
 */


public class OpennessNcaDetailList implements IProguardKeeper {
    /**
     * option        有规格的option值可以显示 ：colour 颜色    size尺码  style样式
     * attr_name     无规格的属性值可以显示：     车型  品牌    配件分类 尺寸  供应商  上市年份
     */

    private String option;
    private String attr_name;

    public String getOption() {
        return option;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }
}
