package com.easemob.easeui.ui;

import android.app.Activity;

/**
 * Stand-in for EaseUI's message context-menu screen. The app only names it as the target of the
 * Intent whose extras (position, type) EaseChatRowQrCode hands to PopMenuUtils, which shows the
 * menu itself; the screen is never opened.
 */
public class ContextMenu extends Activity {
}
