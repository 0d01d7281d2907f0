/*
 * Report-success screen with a fixed title; the back button and the finish button both close it.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.ui.EspBaseActivity;

/**
 * 举报成功
 */
public class InformerSucessActivity extends EspBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informer_sucess);
        ((TextView) findViewById(R.id.title_text)).setText("举报");
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.informer_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not inspected, so any click registered here ends the activity.
        finish();
    }
}
