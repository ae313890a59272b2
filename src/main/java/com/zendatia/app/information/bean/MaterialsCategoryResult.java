package com.zendatia.app.information.bean;

import java.util.List;

/**
 * One page of a theme's materials of one category: a status ("0" is success) and the materials.
 */
public class MaterialsCategoryResult {

    private String status;
    private List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> list;

    public String getStatus() {
        return status;
    }

    public List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> getList() {
        return list;
    }
}
