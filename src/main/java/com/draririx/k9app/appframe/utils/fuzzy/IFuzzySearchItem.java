/*
 * Supplies the source key and fuzzy keys that a search rule compares.
 */
package com.draririx.k9app.appframe.utils.fuzzy;

import java.util.List;

public interface IFuzzySearchItem {

    /**
     * 获取模糊匹配关键词
     */
    List<String> getFuzzyKey();

    /**
     * 获取数据源匹配关键词
     */
    String getSourceKey();
}
