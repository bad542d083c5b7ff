/*
 * Full-screen alarm for one schedule: started with a schedule id, it loads the entry from the
 * local database, shows its time and title, and loops the default ringtone until the close button
 * finishes the screen. The activity registers itself with the shared activity manager in onCreate
 * and removes itself in onDestroy, where the player is also stopped and released.
 */
package com.elvinix.tagsay.ui.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.utils.TimeUtil;

import java.io.IOException;
import java.util.List;

public class RemindActivity extends Activity {
    private TextView vTitleTextView;
    private TextView vContentTextView;
    private Button vCloseButton;

    private ScheduleEntity mEntity;

    private MediaPlayer mMediaPlayer;//提示音

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra("id", id);
        // The new-task flag lets the alarm be started from a non-Activity context such as a
        // receiver or service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dlg_remind);

        // Pushed before anything can call finish(), so the pop in onDestroy has a matching push
        // even when the schedule is not found.
        Assistant.getInstance().getActivityManager().pushActivity(this);

        initView();
        initValue();
        // 行程已不存在时页面已在关闭中
        if (mEntity == null) {
            return;
        }
        initContent();
        startAlarm();
    }

    protected void initView() {
        vTitleTextView = (TextView) findViewById(R.id.tv_title);
        vContentTextView = (TextView) findViewById(R.id.tv_content);
        vCloseButton = (Button) findViewById(R.id.btn_close);
    }

    protected void initValue() {
        String id = getIntent().getStringExtra("id");
        List<ScheduleEntity> entitys = DbUtils.getInstance()
                .findListWhere(ScheduleEntity.class, "id", "in", id);
        // finish() only requests the close and does not stop onCreate from continuing, which is
        // why onCreate checks mEntity afterwards.
        if (entitys == null || entitys.size() == 0) {
            finish();
        } else {
            mEntity = entitys.get(0);
        }
    }

    private void initContent() {
        vTitleTextView.setText(TimeUtil.toDetailTime("" + mEntity.getTime()));
        vContentTextView.setText(mEntity.getTitle());
        vCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startAlarm() {
        // MediaPlayer.create returns null when the ringtone cannot be opened, and the screen then
        // stays up without sound.
        mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
        if (mMediaPlayer == null) {
            return;
        }
        // Looping keeps the ringtone playing until onDestroy stops it.
        mMediaPlayer.setLooping(true);
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    /**
     * Uses the user's default phone ringtone, not the notification or alarm sound.
     */
    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Assistant.getInstance().getActivityManager().pop(this);
    }
}
