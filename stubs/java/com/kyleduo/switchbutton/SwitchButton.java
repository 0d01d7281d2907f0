package com.kyleduo.switchbutton;

// Stand-in for the SwitchButton library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch; the app only reads isChecked and listens for changes. */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
