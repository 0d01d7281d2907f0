/*
 * Turns an EditText into a rich text editor whose content moves in and out as HTML through
 * Html.toHtml and Html.fromHtml. Styles are kept as spans on the Editable: bold, italic, underline
 * and colour go through toggle with a SpanMaker that builds and recognises one span kind, and
 * alignment goes through setAlign. Images are ImageSpans that first show a grey placeholder and
 * are swapped for the real bitmap when Glide delivers it. A TextWatcher reports the full HTML
 * after each text edit, including those made by setHtml and insertImage. Span-only changes from
 * the style methods do not reach it until the next text change.
 */
package com.draririx.k9community.richeditot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 富文本编辑框：加粗、斜体、下划线、文字颜色、对齐和插入图片，内容以 HTML 读写
 */
public class RichEditor extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private OnTextChangeListener mTextChangeListener;
    /**
     * mReady stays false until the constructor body ends, so any setTextColor(int) call made
     * before then sets the plain text colour instead of adding a span.
     */
    private boolean mReady;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
        setSingleLine(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangeListener != null) {
                    // getHtml rebuilds the whole document each time, so the listener receives the
                    // complete HTML, not a diff.
                    mTextChangeListener.onTextChange(getHtml());
                }
            }
        });
        mReady = true;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setEditorFontSize(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setEditorFontColor(int color) {
        // Calls super directly because this class overrides setTextColor to colour the selection;
        // going through the override would add a span instead of changing the default colour.
        super.setTextColor(color);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** 编辑内容的 HTML，无内容时为空串 */
    public String getHtml() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        return Html.toHtml(text);
    }

    public void setHtml(String html) {
        // Every img element becomes a placeholder drawable first, and null html is treated as
        // empty.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return placeholder();
            }
        }, null);
        setText(spanned);
        Editable text = getText();
        // Each ImageSpan built by fromHtml keeps its src as getSource(), and one load starts per
        // span. Duplicate URLs start duplicate loads, but the first one to finish replaces all
        // matching placeholders.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            loadImage(span.getSource());
        }
    }

    /** 在光标处插入图片（alt 不显示） */
    public void insertImage(String url, String alt) {
        Editable text = getText();
        // With no cursor the selection is negative and is clamped to 0, and end is kept at or
        // after start, so a selection is replaced by the image.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        // The object character sits on its own line and occupies start+1, which is where the span
        // goes. Example: with the cursor at 5 the newlines land at 5 and 7, the image at 6, and
        // the cursor moves to 8.
        text.replace(start, end, "\n\uFFFC\n");
        text.setSpan(new ImageSpan(placeholder(), url), start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(start + 3, text.length()));
        loadImage(url);
    }

    public void setBold() {
        toggle(new SpanMaker() {
            @Override
            public Object make() {
                return new StyleSpan(Typeface.BOLD);
            }

            @Override
            public boolean matches(Object span) {
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            }
        }, true);
    }

    public void setItalic() {
        toggle(new SpanMaker() {
            @Override
            public Object make() {
                return new StyleSpan(Typeface.ITALIC);
            }

            @Override
            public boolean matches(Object span) {
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            }
        }, true);
    }

    public void setUnderline() {
        toggle(new SpanMaker() {
            @Override
            public Object make() {
                return new UnderlineSpan();
            }

            @Override
            public boolean matches(Object span) {
                return span instanceof UnderlineSpan;
            }
        }, true);
    }

    /** 选中文字（或之后输入的文字）的颜色 */
    @Override
    public void setTextColor(final int color) {
        if (!mReady) {
            super.setTextColor(color);
            return;
        }
        toggle(new SpanMaker() {
            @Override
            public Object make() {
                return new ForegroundColorSpan(color);
            }

            @Override
            public boolean matches(Object span) {
                return span instanceof ForegroundColorSpan;
            }
        }, false);
    }

    public void setAlignLeft() {
        setAlign(Layout.Alignment.ALIGN_NORMAL);
    }

    public void setAlignCenter() {
        setAlign(Layout.Alignment.ALIGN_CENTER);
    }

    public void setAlignRight() {
        setAlign(Layout.Alignment.ALIGN_OPPOSITE);
    }

    private interface SpanMaker {
        Object make();

        boolean matches(Object span);
    }

    /**
     * 对选区（无选区时对之后输入的文字）设置样式；toggleOff 为 true 且选区已有该样式时取消它
     */
    private void toggle(SpanMaker maker, boolean toggleOff) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        // start is negative when the view has no selection, and then nothing is styled.
        if (start < 0) {
            return;
        }
        for (Object span : text.getSpans(start, end, Object.class)) {
            // Only a matching span that covers the whole selection counts. One that overlaps just
            // part of it is left alone, and a new span is laid over the selection.
            if (maker.matches(span) && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                // The covering span is cut out of the selection, and its parts before start and
                // after end are recreated, so only start..end loses the style. Example: bold over
                // 2..10 with selection 4..6 leaves bold on 2..4 and 6..10. With a bare caret
                // inside the span, neither piece extends over the caret, so text typed there is
                // unstyled.
                text.removeSpan(span);
                if (spanStart < start) {
                    text.setSpan(maker.make(), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (end < spanEnd) {
                    text.setSpan(maker.make(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // For bold, italic and underline this ends the toggle. Colour passes false, so the
                // loop goes on and the new colour span below replaces the one just cut out.
                if (toggleOff) {
                    return;
                }
            }
        }
        // 零长度的 span 用 INCLUSIVE_INCLUSIVE，之后输入的文字会继承样式
        text.setSpan(maker.make(), start, end,
                start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void setAlign(Layout.Alignment alignment) {
        Editable text = getText();
        String string = text.toString();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        // paraStart is one past the last newline before the cursor, so the whole paragraph holding
        // the selection is aligned. Example: for "ab\ncd" with the cursor at 4 the search from 3
        // finds the newline at 2, giving paraStart 3, and with no newline after 4 paraEnd becomes
        // 5.
        int paraStart = string.lastIndexOf('\n', Math.max(0, start - 1)) + 1;
        // With start 0 the search would test index 0 itself and give 1 if a newline sits there, so
        // the start is forced to 0.
        if (start == 0) {
            paraStart = 0;
        }
        int paraEnd = string.indexOf('\n', end);
        paraEnd = paraEnd < 0 ? string.length() : paraEnd;
        // Older alignment spans touching the range are removed whole, including any part outside
        // it, so only one alignment applies there afterwards.
        for (AlignmentSpan span : text.getSpans(paraStart, paraEnd, AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        text.setSpan(new AlignmentSpan.Standard(alignment), paraStart, paraEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private Drawable placeholder() {
        Drawable drawable = new ColorDrawable(Color.LTGRAY);
        int width = imageWidth();
        // The height is half the width. Example: with 600 px of content width the grey box is 600
        // by 300.
        drawable.setBounds(0, 0, width, width / 2);
        return drawable;
    }

    private int imageWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the content width is 0 or less, so half the screen width is used instead.
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels / 2;
    }

    /** 加载完成后把占位图换成真实图片 */
    private void loadImage(final String url) {
        if (url == null) {
            return;
        }
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Editable text = getText();
                for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                    // The BitmapDrawable check skips spans already swapped, so a later load of the
                    // same URL finds nothing left to replace.
                    if (url.equals(span.getSource()) && !(span.getDrawable() instanceof BitmapDrawable)) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        // Width is the content width but at most three times the bitmap width, and
                        // height keeps the bitmap's aspect ratio, with Math.max guarding against
                        // division by zero. Example: a 200x100 bitmap in a 1000 px editor becomes
                        // 600 by 300.
                        int width = Math.min(imageWidth(), bitmap.getWidth() * 3);
                        drawable.setBounds(0, 0, width, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
                        int start = text.getSpanStart(span);
                        int end = text.getSpanEnd(span);
                        // ImageSpan has no setter for its drawable, so the span is replaced over
                        // the same range, keeping the URL as source so that getHtml writes it
                        // back.
                        text.removeSpan(span);
                        text.setSpan(new ImageSpan(drawable, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
