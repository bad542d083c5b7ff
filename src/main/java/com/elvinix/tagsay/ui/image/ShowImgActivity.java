package com.elvinix.tagsay.ui.image;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;

import java.io.File;

/**
 * Shows a chat image full screen; a tap closes it. The chat hands over its own intent: a "uri"
 * when the picture is on the device, otherwise the "localUrl" it is downloaded to and the
 * "remotepath" it comes from.
 */
public class ShowImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Uri uri = getIntent().getParcelableExtra("uri");
        String localUrl = getIntent().getStringExtra("localUrl");
        String remotePath = getIntent().getStringExtra("remotepath");
        if (uri == null && !TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
            uri = Uri.fromFile(new File(localUrl));
        }
        if (uri != null) {
            imageView.setImageURI(uri);
        } else if (!TextUtils.isEmpty(remotePath)) {
            ImageLoader.getInstance().displayImage(remotePath, imageView);
        }
    }
}
