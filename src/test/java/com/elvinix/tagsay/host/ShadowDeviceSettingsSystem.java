package com.elvinix.tagsay.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * Host setting for every run (robolectric.properties): Robolectric's system settings start empty,
 * so RingtoneManager finds no default ringtone. A device's settings name one of its built-in
 * sounds; while no one has set the ringtone, this answers the first internal sound.
 */
@Implements(Settings.System.class)
public class ShadowDeviceSettingsSystem extends ShadowSettings.ShadowSystem {

    @Implementation
    protected static String getStringForUser(ContentResolver cr, String name, int userHandle) {
        String value = ShadowSettings.ShadowSystem.getStringForUser(cr, name, userHandle);
        if (value == null && Settings.System.RINGTONE.equals(name)) {
            value = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 1).toString();
        }
        return value;
    }
}
