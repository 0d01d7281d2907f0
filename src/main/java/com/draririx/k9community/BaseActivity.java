package com.draririx.k9community;

import com.draririx.k9app.ui.EspBaseActivity;

/**
 * 社区模块 Activity 基类，同 EspBaseActivity
 */
public class BaseActivity extends EspBaseActivity {
}
