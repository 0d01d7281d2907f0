package com.draririx.ancestry;

import com.draririx.k9app.ui.EspBaseActivity;

/**
 * 血统模块 Activity 基类，同 EspBaseActivity（onCreate 为 protected）
 */
public class BaseActivity extends EspBaseActivity {
}
