package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.easemob.easeui.R;

/**
 * Stand-in for EaseUI's EaseSwitchButton: an on/off toggle. A click flips it before the click
 * listener runs, so the listener reads the new state; its picture shows on and off in two colours.
 */
public class EaseSwitchButton extends CompoundButton {

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(R.drawable.ease_switch_button);
    }
}
