/*
 * Opens the audio list and works one row: a download, then play and pause. Offline, a download tap
 * shows a snackbar and leaves the row as it was; online, the progress frame shows until the file
 * is saved under external storage, and then the play frame takes its place. Robolectric's media
 * player only knows a file's length once addMediaInfo has been called, and the elapsed time moves
 * as the main looper runs, so the tests wait on its text. The play button keeps its drawable id in
 * its tag, which is how play and pause are told apart.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J29: the audio list of audio_key, a download with its progress ring (none offline), play and pause. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private MainActivity main;

    @Before
    public void start() {
        main = ReferenceListsTest.startOn("audio", R.id.mRecycleView, R.id.txtAudioName);
    }

    @Test
    public void anAudioItemDownloadsAndThenPlays() throws Exception {
        assertEquals(Arrays.asList("Morning Meditation", "Healthy Eating Talk", "Sleep Sounds"),
                ReferenceListsTest.rows(main, R.id.mRecycleView, R.id.txtAudioName));
        // Row 1 is the talk whose file is saved as healthy-eating.mp3.
        View row = ((RecyclerView) main.findViewById(R.id.mRecycleView)).getChildAt(1);

        // Offline the tap says so and the row keeps its download button.
        TestSupport.setOnline(false);
        row.findViewById(R.id.imgDownload).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Please check your internet connection", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.frameProgress).getVisibility());
        TestSupport.setOnline(true);

        row.findViewById(R.id.imgDownload).performClick();
        // The progress frame shows as soon as the tap is handled, before the download ends.
        assertEquals(View.VISIBLE, row.findViewById(R.id.frameProgress).getVisibility());
        TestSupport.waitUntil(() -> row.findViewById(R.id.framePlay).getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) row.findViewById(R.id.txtPercentage)).getText().toString());
        File file = new File(Environment.getExternalStorageDirectory(), ".Recipes/Audio/healthy-eating.mp3");
        // The saved file must match the served file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/files/audio/healthy-eating.mp3")),
                Files.readAllBytes(file.toPath())));

        // The device's media framework would read the file's length: a minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row.findViewById(R.id.imgPlay).performClick();
        SeekBar seekBar = (SeekBar) row.findViewById(R.id.seek_bar);
        // The seek bar's maximum becomes the track length, 60000 ms.
        TestSupport.waitUntil(() -> seekBar.getMax() == 60000);
        TextView elapsed = (TextView) row.findViewById(R.id.mTxtStartTime);
        // Two seconds shown proves the timer runs while playing.
        TestSupport.waitUntil(() -> elapsed.getText().toString().equals("00:02"));
        assertEquals(R.drawable.pause, (int) row.findViewById(R.id.imgPlay).getTag());

        row.findViewById(R.id.imgPlay).performClick();
        assertEquals(R.drawable.play_button, (int) row.findViewById(R.id.imgPlay).getTag());
        // One second is let pass so that any tick already due can land; then two more seconds must
        // leave the text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String paused = elapsed.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, elapsed.getText().toString());
    }

    @Test
    public void aTrackStoppedByLeavingTheScreenPlaysAnewOnReturn() {
        View row = ((RecyclerView) main.findViewById(R.id.mRecycleView)).getChildAt(1);
        row.findViewById(R.id.imgDownload).performClick();
        TestSupport.waitUntil(() -> row.findViewById(R.id.framePlay).getVisibility() == View.VISIBLE);
        File file = new File(Environment.getExternalStorageDirectory(), ".Recipes/Audio/healthy-eating.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row.findViewById(R.id.imgPlay).performClick();
        TextView elapsed = (TextView) row.findViewById(R.id.mTxtStartTime);
        TestSupport.waitUntil(() -> elapsed.getText().toString().equals("00:02"));

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing the activity stops the track, so after resuming, the button shows play again.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        assertEquals(R.drawable.play_button, (int) row.findViewById(R.id.imgPlay).getTag());
        row.findViewById(R.id.imgPlay).performClick();
        // Playback starts over from the beginning, so the elapsed time shows 00:01 again rather
        // than going on from 00:02.
        TestSupport.waitUntil(() -> elapsed.getText().toString().equals("00:01"));
        assertEquals(R.drawable.pause, (int) row.findViewById(R.id.imgPlay).getTag());
    }
}
