package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.ichat.IEasePlusUtils;
import com.easemob.easeui.utils.EaseUserUtils;

import java.io.File;

/**
 * Stand-in for EaseUI's EaseChatRowImage: a row that shows an image message's picture. A tap hands
 * it to the app's IEasePlusUtils.showImage, as a "uri" when the picture is a file on the device,
 * otherwise as the "remotepath" it comes from.
 */
public class EaseChatRowImage extends EaseChatRowText {
    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
        percentageView = (TextView) findViewById(R.id.percentage);
    }

    @Override
    protected void onSetUpView() {
        Glide.with(context).load(((ImageMessageBody) message.getBody()).getUrl())
                .placeholder(R.drawable.ease_default_image).dontAnimate().into(imageView);
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {
        IEasePlusUtils plusUtils = EaseUserUtils.getEasePlusUtils();
        if (plusUtils == null) {
            return;
        }
        String url = ((ImageMessageBody) message.getBody()).getUrl();
        File file = new File(url);
        Intent intent = new Intent();
        if (file.exists()) {
            intent.putExtra("uri", Uri.fromFile(file));
        } else {
            intent.putExtra("remotepath", url);
        }
        plusUtils.showImage(context, intent);
    }
}
