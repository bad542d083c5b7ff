package com.easemob.easeui.ui;

public class EaseGaoDeMapActivity extends EaseBaseActivity {
}
