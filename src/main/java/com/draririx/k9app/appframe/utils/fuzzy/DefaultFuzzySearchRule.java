/*
 * Decides whether a search constraint matches an item, first by a case-insensitive substring test
 * on the source key, then by a substring test on the initials of the fuzzy keys.
 */
package com.draririx.k9app.appframe.utils.fuzzy;

import android.text.TextUtils;

import java.util.List;

public class DefaultFuzzySearchRule implements IFuzzySearchRule {
    @Override
    public boolean accept(CharSequence constraint, String sourceKey, List<String> fuzzyKeys) {
        // An empty constraint matches any non-null source key; a null constraint throws here.
        if (sourceKey != null && sourceKey.toLowerCase().contains(constraint.toString().toLowerCase())) {
            return true;
        } else {
            //拼音缩写模糊查询
            if (fuzzyKeys != null && !fuzzyKeys.isEmpty()) {
                StringBuilder temp = null;
                // Takes the first character of each non-empty key, so keys zhang and san give zs,
                // which matches the constraint ZS.
                for (String key : fuzzyKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        if (temp == null) {
                            temp = new StringBuilder(key.substring(0, 1));
                        } else {
                            temp.append(key.substring(0, 1));
                        }
                    }
                }
                if (temp != null && temp.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
