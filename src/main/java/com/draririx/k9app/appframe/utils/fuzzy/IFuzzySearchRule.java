/*
 * Declares accept, which returns whether a constraint matches a source key or a key list.
 */
package com.draririx.k9app.appframe.utils.fuzzy;

import java.util.List;

/**
 * 模糊匹配规则，默认实现的优先级：
 * 1.字符连续包含
 * 2.拼音首字母缩写
 */


public interface IFuzzySearchRule {

    boolean accept(CharSequence constraint, String sourceKey, List<String> pathKeys);
}
