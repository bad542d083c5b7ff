package com.view.wheel;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int wheel_bg=0x7f020624;
        public static final int wheel_val=0x7f020625;
    }
    public static final class string {
        public static final int app_name=0x7f060168;
    }
}
