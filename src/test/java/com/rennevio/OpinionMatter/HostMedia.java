package com.rennevio.OpinionMatter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The host's audio decoder under Robolectric: tells its MediaPlayer and MediaMetadataRetriever the
 * length of each raw tone, worked out from the file's size (the tones are 16 kbit/s CBR mp3).
 */
public class HostMedia {

    public static void register(Context context) throws Exception {
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            int bytes = 0;
            try (InputStream in = context.getResources().openRawResource(id)) {
                // Reads to the end so every byte of the raw file is counted.
                while (in.read() != -1) {
                    bytes++;
                }
            }
            // 16 kbit/s is 2 bytes per ms, so an 8000-byte file lasts 8000 * 8 / 16 = 4000 ms.
            int durationMs = bytes * 8 / 16;
            // This is the android.resource uri the app plays from, so the shadows match its data
            // source.
            DataSource source = DataSource.toDataSource(context, Uri.parse(
                    "android.resource://" + context.getPackageName() + "/raw/" + field.getName()));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
            ShadowMediaMetadataRetriever.addMetadata(source,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
    }
}
