package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface, a push service that is not rebuilt: it records whether push
 * is set up and running and the alias and tags the app sets, and answers setAliasAndTags with them
 * (code 0), or with code -1 and nothing set when push has not been initialised.
 */
public class JPushInterface {
    public static final int ERROR_NOT_INITIALISED = -1;
    private static boolean debugMode;
    private static boolean initialised;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialised = true;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        int code;
        String resultAlias;
        Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (initialised) {
                alias = newAlias;
                tags = newTags == null ? Collections.<String>emptySet() : new HashSet<>(newTags);
                code = 0;
            } else {
                code = ERROR_NOT_INITIALISED;
            }
            resultAlias = alias;
            resultTags = tags;
        }
        if (callback != null) {
            callback.gotResult(code, resultAlias, resultTags);
        }
    }

    /** JPush counts screen visits for its statistics; this stand-in keeps none. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
