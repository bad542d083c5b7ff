package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for EaseUI's EaseBaseActivity: the base of EaseUI's screens.
 */
public class EaseBaseActivity extends FragmentActivity {
}
