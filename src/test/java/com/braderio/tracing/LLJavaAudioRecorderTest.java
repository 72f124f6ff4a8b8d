/*
 * Tests the audio recorder on Robolectric against a fully set-up LLAppActivity, reading Cpp.calls,
 * the ordered list of native calls made as name(args) strings. setUp clears that list and makes
 * every shadow media player report a 1500 ms duration. Each test then checks the callbacks, toasts
 * and media states the recorder leaves. The microphone feature is set in each test, because the
 * no-microphone case must show a toast and send no callback.
 */
package com.braderio.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLJavaAudioRecorderTest {
    private LLAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
        // MediaInfo(1500, 0) is a 1500 ms duration with no preparation delay, which is why the
        // first duration query expects "1500".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    @Test
    public void recordingReportsOkThenKoWhenStoppedTwice() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        // The temporary sound path is the cache directory itself, with no file name added.
        assertEquals(activity.getCacheDir().getAbsolutePath(), recorder.tmpSoundPath());
        recorder.startRecord();
        recorder.stopRecord();
        // The second stop must report "ko" after the first reported "ok", and the list pins that
        // order.
        recorder.stopRecord();
        assertEquals(Arrays.asList("audioRecorderDidFinishRecording(ok)", "audioRecorderDidFinishRecording(ko)"), Cpp.calls);
    }

    /** A recorder whose start failed: stop throws, as it does on a device. */
    @Implements(MediaRecorder.class)
    public static class ShadowUnstartedMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new IllegalStateException();
        }
    }

    @Test
    @Config(shadows = ShadowUnstartedMediaRecorder.class)
    public void aRecorderThatCannotStopIsReleasedAndReportsKo() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        recorder.startRecord();
        // The private recorder is read before stopRecord, so the test still holds the instance
        // whatever stopRecord does to the field.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mRecorder");
        recorder.stopRecord();
        // STATE_RELEASED shows the recorder is released even though stop threw. The single "ko"
        // shows no "ok" was sent first.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mediaRecorder).getState());
        assertEquals(Arrays.asList("audioRecorderDidFinishRecording(ko)"), Cpp.calls);
    }

    @Test
    public void withoutMicrophoneAToastAndNoAnswer() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        recorder.startRecord();
        recorder.stopRecord();
        assertEquals("No microphone available!", ShadowToast.getTextOfLatestToast());
        // Without a microphone, C++ gets no answer for this start and stop pair.
        assertTrue(Cpp.calls.isEmpty());
    }

    @Test
    public void durationAndPlaybackOfAFile() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the recorder creates is collected in creation order, so the newest and the
        // previous one can be told apart.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        assertEquals("1500", recorder.getDurationForFile("/sdcard/voice.3gp", "n"));
        // "0" is expected here even though the info provider answers 1500 for any source it is
        // asked about.
        assertEquals("0", recorder.getDurationForFile("sounds/missing.mp3", "y"));

        recorder.playSound("/sdcard/voice.3gp");
        assertTrue(players.get(players.size() - 1).isPlaying());
        recorder.playSound("/sdcard/voice.3gp");
        // A second playSound starts a new player and leaves the previous one in END, so only the
        // latest one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 2)).getState());
    }
}
