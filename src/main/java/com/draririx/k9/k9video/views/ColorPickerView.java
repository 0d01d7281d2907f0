/*
 * Subclasses the community color picker so callers can register a listener typed on this class.
 * setOnColorPickerChangeListener wraps the caller's listener in one for the base picker, and each
 * of the three callbacks is forwarded with this view in place of the base-typed picker argument,
 * so the caller never handles the base type.
 */
package com.draririx.k9.k9video.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 颜色选择条
 */
public class ColorPickerView extends com.draririx.k9community.widget.ColorPickerView {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(final OnColorPickerChangeListener listener) {
        // A null listener is passed through as null, which clears the base picker's listener
        // instead of installing a wrapper around nothing.
        super.setOnColorPickerChangeListener(listener == null ? null
                : new com.draririx.k9community.widget.ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(com.draririx.k9community.widget.ColorPickerView picker, int color) {
                listener.onColorChanged(ColorPickerView.this, color);
            }

            @Override
            public void onStartTrackingTouch(com.draririx.k9community.widget.ColorPickerView picker) {
                listener.onStartTrackingTouch(ColorPickerView.this);
            }

            @Override
            public void onStopTrackingTouch(com.draririx.k9community.widget.ColorPickerView picker) {
                listener.onStopTrackingTouch(ColorPickerView.this);
            }
        });
    }
}
