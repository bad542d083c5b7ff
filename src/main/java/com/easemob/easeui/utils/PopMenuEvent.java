package com.easemob.easeui.utils;

import android.content.Intent;

/**
 * EventBus payload from PopMenuUtils. The code names the action: 1 copy, 2 delete, 3 forward, 4
 * open, 6 cloud, 8 save. The intent carries the position.
 */
public class PopMenuEvent {
    int resultCodeCopyp;
    Intent intent;

    public PopMenuEvent(int resultCodeCopyp, Intent intent) {
        this.resultCodeCopyp = resultCodeCopyp;
        this.intent = intent;
    }

    public int getResultCodeCopyp() {
        return resultCodeCopyp;
    }

    public void setResultCodeCopyp(int resultCodeCopyp) {
        this.resultCodeCopyp = resultCodeCopyp;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
