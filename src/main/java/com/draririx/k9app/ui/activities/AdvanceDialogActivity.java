/*
 * Plays one video in a titleless dialog-style screen, with the intent's "playUrl" extra as the
 * source and its "cover" extra as the thumbnail; playback starts as soon as the layout is built.
 * The confirm button closes the screen. All players are released on pause, on destroy and on any
 * key other than a volume key, and the back key goes to the player first.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jzvd.JzvdStd;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.ui.EspBaseActivity;

public class AdvanceDialogActivity extends EspBaseActivity {

    private JzvdStd jzvideo;
    /**
     * True until the first onResume, so resume-play runs only once per activity.
     */
    private boolean isPlayResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advance_dialog);
        findViewById(R.id.alivc_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jzvideo = findViewById(R.id.jzvideo);
        ShowImageUtils.getInstance().showImage(this, getIntent().getStringExtra("cover"), jzvideo.thumbImageView);
        jzvideo.setUp(getIntent().getStringExtra("playUrl"), "K9犬网", 0);
        jzvideo.startVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPlayResume) {
            JzvdStd.goOnPlayOnResume();
            isPlayResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player returns true when it handled back itself, such as leaving full screen, so the
        // activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStd.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press other than a volume key releases all players before normal key handling runs.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            JzvdStd.releaseAllVideos();
        }
        return super.onKeyDown(keyCode, event);
    }
}
