package com.braderio.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLJavaAudioRecorderTest {
    private LLAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    @Test
    public void recordingReportsOkThenKoWhenStoppedTwice() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        assertEquals(activity.getCacheDir().getAbsolutePath(), recorder.tmpSoundPath());
        recorder.startRecord();
        recorder.stopRecord();
        recorder.stopRecord();
        assertEquals(Arrays.asList("audioRecorderDidFinishRecording(ok)", "audioRecorderDidFinishRecording(ko)"), Cpp.calls);
    }

    @Test
    public void withoutMicrophoneAToastAndNoAnswer() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        recorder.startRecord();
        recorder.stopRecord();
        assertEquals("No microphone available!", ShadowToast.getTextOfLatestToast());
        assertTrue(Cpp.calls.isEmpty());
    }

    @Test
    public void durationAndPlaybackOfAFile() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LLJavaAudioRecorder recorder = new LLJavaAudioRecorder("voice.3gp", activity);
        assertEquals("1500", recorder.getDurationForFile("/sdcard/voice.3gp", "n"));
        assertEquals("0", recorder.getDurationForFile("sounds/missing.mp3", "y"));

        recorder.playSound("/sdcard/voice.3gp");
        assertTrue(players.get(players.size() - 1).isPlaying());
    }
}
