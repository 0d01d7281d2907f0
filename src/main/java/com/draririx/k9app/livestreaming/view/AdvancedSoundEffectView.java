/*
 * Vertical panel that stacks an AliLiveConfigView above two radio rows built from the reverb and
 * voice-changer enum constants. Picking a button maps its id back to its enum constant and reports
 * it through the AliLiveConfigListener set here. The embedded config view keeps its own listener,
 * so that one has to be set separately through getLiveConfigView.
 */
package com.draririx.k9app.livestreaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alivc.live.AliLiveConstants;
import com.draririx.k9app.livestreaming.listener.AliLiveConfigListener;

/**
 * 高级音效：推流音频配置 + 混响、变声模式选择
 */
public class AdvancedSoundEffectView extends LinearLayout {

    private final AliLiveConfigView mLiveConfigView;
    private AliLiveConfigListener mListener;

    public AdvancedSoundEffectView(Context context) {
        this(context, null);
    }

    public AdvancedSoundEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLiveConfigView = new AliLiveConfigView(context);
        addView(mLiveConfigView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The callback casts the generic mode back to its enum type; the cast holds because this
        // row is built from that enum's values.
        addModes("混响", AliLiveConstants.AliLiveReverbMode.values(), new ModeChange() {
            @Override
            public void onChange(Object mode) {
                mListener.onAliLiveReverbMode((AliLiveConstants.AliLiveReverbMode) mode);
            }
        });
        addModes("变声", AliLiveConstants.AliLiveVoiceChangerMode.values(), new ModeChange() {
            @Override
            public void onChange(Object mode) {
                mListener.onAliLiveVoiceChangerMode((AliLiveConstants.AliLiveVoiceChangerMode) mode);
            }
        });
    }

    public AliLiveConfigView getLiveConfigView() {
        return mLiveConfigView;
    }

    public void setAliLiveConfigListener(AliLiveConfigListener listener) {
        mListener = listener;
    }

    private interface ModeChange {
        void onChange(Object mode);
    }

    private void addModes(String title, final Enum<?>[] modes, final ModeChange change) {
        TextView label = new TextView(getContext());
        label.setText(title);
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        RadioGroup group = new RadioGroup(getContext());
        group.setOrientation(HORIZONTAL);
        for (int i = 0; i < modes.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 so that id minus 1 indexes modes; RadioGroup reports -1 when the
            // check is cleared, which the checkedId > 0 test skips.
            button.setId(i + 1);
            button.setText(modes[i].name());
            button.setTextColor(0xFFFFFFFF);
            // The first constant starts checked; this happens before the change listener is
            // attached, so no initial callback fires.
            button.setChecked(i == 0);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no listener set yet, selections are dropped rather than queued.
                if (mListener != null && checkedId > 0) {
                    change.onChange(modes[checkedId - 1]);
                }
            }
        });
        // Wrapped in a horizontal scroll because a row holds one button per enum constant and may
        // be wider than the screen.
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(group);
        addView(scrollView);
    }
}
