package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config: the debug switch the app sets.
 */
public class Config {
    public static boolean DEBUG = false;
}
