/*
 * Builds in code an earback switch and two sliders, earback volume and pitch, and forwards user
 * changes to an AliLiveConfigListener. addSeekBar adds a label and a full-width slider and routes
 * only user-made progress changes to a per-slider handler. Nothing is sent until a listener is
 * set.
 */
package com.draririx.k9app.livestreaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.draririx.k9app.livestreaming.listener.AliLiveConfigListener;

/**
 * 推流音频配置：耳返开关、耳返音量、变调
 */
public class AliLiveConfigView extends LinearLayout {

    private AliLiveConfigListener mListener;

    public AliLiveConfigView(Context context) {
        this(context, null);
    }

    public AliLiveConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Switch earback = new Switch(context);
        earback.setText("耳返");
        earback.setTextColor(0xFFFFFFFF);
        earback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch starts off, and no earback state is reported until the user toggles
                // it.
                if (mListener != null) {
                    mListener.onEarbackChanged(isChecked);
                }
            }
        });
        addView(earback);
        // 耳返音量 0~100
        addSeekBar("耳返音量", 100, 100, new SeekBarChange() {
            @Override
            public void onChange(int progress) {
                // mListener is not checked here; addSeekBar's listener only calls this after its
                // own null check.
                mListener.onEarbackVolume(progress);
            }
        });
        // 变调 0.5~2.0，进度 0~150 对应 (progress + 50) / 100
        addSeekBar("变调", 150, 50, new SeekBarChange() {
            @Override
            public void onChange(int progress) {
                // Example: the initial progress 50 gives (50 + 50) / 100 = 1.0, an unchanged
                // pitch; the ends 0 and 150 give 0.5 and 2.0.
                mListener.onPicthValue((progress + 50) / 100f);
            }
        });
    }

    public void setAliLiveConfigListener(AliLiveConfigListener listener) {
        mListener = listener;
    }

    private interface SeekBarChange {
        void onChange(int progress);
    }

    private void addSeekBar(String title, int max, int progress, final SeekBarChange change) {
        TextView label = new TextView(getContext());
        label.setText(title);
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        SeekBar seekBar = new SeekBar(getContext());
        // Max is set before progress because SeekBar clamps progress to the current maximum.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out progress set in code, so only drags and taps are reported.
                if (fromUser && mListener != null) {
                    change.onChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
