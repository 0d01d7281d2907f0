/*
 * Builds text for a TextView with the author icon drawn in front of it through MyImageSpan.
 */
package com.draririx.k9.k9video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.draririx.k9.video.R;

public class TextViewHelper {
    //给文字前加图片
    public static SpannableString setImage(Context mContext, String original) {
        // On screen the image takes the place of the first space, and the second space keeps a gap
        // before the text. A null original shows as the word null.
        SpannableString spannableString = new SpannableString("  " + original);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.video_author_more);
        // MyImageSpan sizes and centres the image from these bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new MyImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
