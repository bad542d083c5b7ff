package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

/**
 * Stand-in for EaseUI's EaseChatRow: one message row of the chat list. A subclass inflates its
 * layout (which holds a view with id "bubble"), finds its views and fills them; a click on the
 * bubble calls onBubbleClick, a long click onBubbleLongClick.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final Activity activity;
    protected final BaseAdapter adapter;
    protected final EMMessage message;
    protected final int position;
    protected TextView percentageView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        onFindViewById();
        View bubble = findViewById(R.id.bubble);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onBubbleLongClick();
                return true;
            }
        });
        onSetUpView();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    protected abstract void onBubbleLongClick();
}
