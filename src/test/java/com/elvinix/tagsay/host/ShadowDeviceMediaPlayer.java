package com.elvinix.tagsay.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setting for every run (robolectric.properties): Robolectric's MediaPlayer refuses a source
 * that nobody declared. A device plays the sounds it is given (the app's raw beep, the default
 * ringtone), so a source that no test declared is declared here as a short sound before it is set.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.doSetDataSource(dataSource);
    }
}
