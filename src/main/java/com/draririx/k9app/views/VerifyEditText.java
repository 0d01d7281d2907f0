/*
 * Draws mCount square boxes in place of the normal text, one digit per box, and highlights the box
 * where the next digit goes with a short vertical bar. The constructor caps the length with a
 * LengthFilter, sets numeric input and hides the system cursor and background. onSelectionChanged
 * keeps the caret at the end, so the next box is always at index text.length(). Each text change
 * updates mCursorPosition, reports the text, reports completion when the length equals mCount, and
 * redraws. Enter from a hardware key or from the keyboard action reports the text and whether it
 * is complete.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 验证码输入框：每位数字一个方框，输满 android:maxLength 位（默认 6 位）时回调
 */
public class VerifyEditText extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface PasswordListener {
        /** 输满全部位数 */
        void passwordComplete(String password);

        /** 按下键盘回车 */
        void keyEnterPress(String password, boolean isComplete);

        /** 内容变化 */
        void passwordChange(String password);
    }

    /**
     * Read from android:maxLength in XML, defaulting to 6; it sets the length filter, the number
     * of boxes and the completion length.
     */
    private final int mCount;
    private final float mGap;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener mPasswordListener;
    /**
     * When true, every box gets the same color and the cursor highlight is not shown.
     */
    private boolean mBorder = false;        // true 时方框显示为错误色
    private boolean mCursorEnable = true;
    private int mCursorPosition = 0;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCount = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        float density = getResources().getDisplayMetrics().density;
        mGap = 8 * density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mCodePaint.setTextAlign(Paint.Align.CENTER);
        mCodePaint.setTextSize(22 * density);
        mCodePaint.setColor(0xFF333333);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setPasswordListener(PasswordListener listener) {
        mPasswordListener = listener;
    }

    public void setBorder(boolean border) {
        mBorder = border;
        invalidate();
    }

    public void setCursorPosition(int position) {
        // Holds only until the next text change, which resets it to the text length.
        mCursorPosition = position;
        invalidate();
    }

    public void setCursorEnable(boolean enable) {
        mCursorEnable = enable;
        invalidate();
    }

    /** 清空已输入的内容 */
    public void setDeletePassword() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Index of the next empty box; with all mCount digits entered it equals mCount, so no box
        // is highlighted.
        mCursorPosition = text.length();
        if (mPasswordListener != null) {
            String code = text.toString();
            mPasswordListener.passwordChange(code);
            // The length filter keeps the text at mCount characters or fewer, so this fires each
            // time the text reaches full length, including through setText.
            if (code.length() == mCount) {
                mPasswordListener.passwordComplete(code);
            }
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 光标始终在末尾
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        notifyEnter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            notifyEnter();
            // Returning true consumes Enter, so EditText does not handle it further.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void notifyEnter() {
        if (mPasswordListener != null) {
            String code = getText().toString();
            mPasswordListener.keyEnterPress(code, code.length() == mCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText().toString();
        // The box side is the width share after the gaps, or the height less the stroke, whichever
        // is smaller. For example, a 336px width, 60px height and 16px gap with 6 boxes give (336
        // - 80) / 6 ≈ 42.7px.
        float box = Math.min((getWidth() - mGap * (mCount - 1)) / mCount, getHeight() - mBoxPaint.getStrokeWidth());
        // Centres the row of boxes horizontally; in the example above, 6 × 42.7 + 80 = 336, so
        // left is 0.
        float left = (getWidth() - (box * mCount + mGap * (mCount - 1))) / 2f;
        float top = (getHeight() - box) / 2f;
        // The same baseline is used for every digit, with the text's vertical centre on the centre
        // of the box.
        float baseline = top + box / 2f - (mCodePaint.descent() + mCodePaint.ascent()) / 2f;
        for (int i = 0; i < mCount; i++) {
            float x = left + i * (box + mGap);
            // A box is highlighted only when the cursor is enabled, the view has focus and this
            // box is the next one to fill.
            boolean current = mCursorEnable && isFocused() && i == mCursorPosition;
            mBoxPaint.setColor(mBorder ? 0xFFE53935 : (current ? 0xFFFF8030 : 0xFFCCCCCC));
            canvas.drawRect(x, top, x + box, top + box, mBoxPaint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), x + box / 2f, baseline, mCodePaint);
            } else if (current) {
                // The bar runs through the middle half of the box height, drawn with the current
                // box paint.
                canvas.drawLine(x + box / 2f, top + box / 4f, x + box / 2f, top + box * 3 / 4f, mBoxPaint);
            }
        }
    }
}
