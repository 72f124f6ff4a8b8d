/*
 * Checks LLAudio through the activity's audio helper and its LLAudioPlayerPool: music in slot 0
 * that can resume after pauses and stops, at most eight effect slots that updateStates and
 * stopPlayer free once their time is up, durations read from the file, and recording that needs
 * RECORD_AUDIO. setUp clears static pool, recorder and music flags by reflection, fixes what every
 * MediaPlayer reports, and writes a one-byte sound file. Work posted to the main looper runs only
 * when idle() is called.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLAudioMedia;
import org.cocos2dx.llutil.LLAudioPlayerPool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLAudioTest {
    private LLAppActivity activity;
    private String sound;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the pool, the recorder and the music flags are static: start each test without them
        ReflectionHelpers.setStaticField(LLAudioHelp.class, "audioPlayerPool", null);
        ReflectionHelpers.setStaticField(LLAudioHelp.class, "audioRecorder", null);
        ReflectionHelpers.setStaticField(LLAudioHelp.class, "isRecording", false);
        ReflectionHelpers.setStaticField(LLAudioPlayerPool.class, "m_isPlayingBackground", false);
        ReflectionHelpers.setStaticField(LLAudioPlayerPool.class, "m_wasPlayingBackground", false);
        // Every MediaPlayer reports a 60000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Players are kept in creation order: index 0 is the background slot's, then one per
        // effect slot, so index n belongs to slot n.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
        File file = new File(activity.getCacheDir(), "sound.mp3");
        Files.write(file.toPath(), new byte[] {1});
        sound = file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LLAudioPlayerPool pool() {
        return activity.getAudioHelper().getAudioPlayerPool();
    }

    @Test
    public void musicPlaysInSlotZeroPausesResumesAndStops() {
        assertTrue(LLAudio.playSound(activity, sound, 0.5f, true));
        // Playback starts only once the main looper has run the posted work.
        idle();
        LLAudioMedia music = pool().backgroundMediaPlayer();
        assertEquals(0, music.m_idx);
        assertTrue(music.m_player.isPlaying());

        LLAudio.pauseMusic(activity);
        assertFalse(music.m_player.isPlaying());
        LLAudio.resumeMusic(activity);
        assertTrue(music.m_player.isPlaying());

        LLAudio.stopAllSounds(activity);
        assertNull(music.m_player);
        // After stopAllSounds has dropped the player, resumeMusic still builds a new one, which
        // plays after idle().
        LLAudio.resumeMusic(activity);
        idle();
        assertTrue(music.m_player.isPlaying());
        LLAudio.stopMusic(activity);
        assertNull(music.m_player);
    }

    @Test
    public void aSecondPauseOrAStopAfterAPauseStillLetsTheMusicResume() {
        LLAudio.playSound(activity, sound, 0.5f, true);
        idle();
        LLAudioMedia music = pool().backgroundMediaPlayer();
        LLAudio.pauseMusic(activity);
        LLAudio.pauseMusic(activity);
        LLAudio.resumeMusic(activity);
        assertTrue(music.m_player.isPlaying());

        LLAudio.pauseMusic(activity);
        LLAudio.stopMusic(activity);
        LLAudio.resumeMusic(activity);
        assertTrue(music.m_player.isPlaying());
    }

    @Test
    public void effectsTakeAtMostEightSlotsThatAreReclaimedAfterTheirTime() {
        for (int i = 0; i < 9; i++) LLAudio.playPool(activity, sound, "pool", 1f, 1f);
        idle();
        // the background slot's player and eight effect players: the ninth effect is dropped
        assertEquals(9, players.size());
        // Index 8 is the eighth effect, still within its 60000 ms, so stopPlayer leaves it
        // playing.
        assertTrue(players.get(8).isPlaying());
        LLAudio.stopPlayer(activity);
        assertTrue(players.get(8).isPlaying());
        // -1 means no effect slot is free.
        assertEquals(-1, pool().updateStates(sound, 1f, false));

        Map<String, LLAudioMedia> slots = ReflectionHelpers.getField(pool(), "mPools");
        // Moving askedLoadedTime back ages a slot: slot 1 is now 60101 ms old against a 60000 ms
        // length, and slot 2 gets an unknown length, -1, and 9000 ms.
        slots.get("1").askedLoadedTime -= 60101;
        slots.get("2").length = -1;
        slots.get("2").askedLoadedTime -= 9000;
        // Slot 1, past its length, is returned.
        assertEquals(1, pool().updateStates(sound, 1f, false));
        slots.get("2").askedLoadedTime -= 2000;
        slots.get("1").isAvailable = false;
        // With slot 1 marked taken, slot 2, now 11000 ms old with an unknown length, is returned.
        assertEquals(2, pool().updateStates(sound, 1f, false));

        slots.get("3").askedLoadedTime -= 60001;
        // Slot 3 is now 60001 ms into its 60000 ms length, so stopPlayer stops its player while
        // slot 4's keeps playing.
        LLAudio.stopPlayer(activity);
        assertFalse(players.get(3).isPlaying());
        assertTrue(players.get(4).isPlaying());
    }

    @Test
    public void durationComesFromTheFileOrZero() {
        assertEquals(60000, LLAudio.durationForFile(activity, sound, true));
        // A missing file and an unknown name both give 0 rather than failing.
        assertEquals(0, LLAudio.durationForFile(activity, sound + ".missing", true));
        assertEquals(0, LLAudio.durationForFile(activity, "missing.mp3", false));
    }

    @Test
    public void recordNeedsThePermissionAndASecondCallStops() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // The microphone feature alone is not enough: without RECORD_AUDIO nothing records and
        // nothing reaches Cpp.calls.
        assertFalse(LLAudio.hasMicrophone(activity));
        assertFalse(LLAudio.record(activity));
        assertFalse(LLAudio.stopRecord(activity));
        assertTrue(Cpp.calls.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(LLAudio.hasMicrophone(activity));
        assertTrue(LLAudio.record(activity));
        // record toggles: the second call stops and returns false, the third starts again.
        assertFalse(LLAudio.record(activity));
        assertTrue(LLAudio.record(activity));
        assertTrue(LLAudio.stopRecord(activity));
        assertTrue(LLAudio.stopRecord(activity));
        // Across the toggle and both stopRecord calls, exactly two stops are reported.
        assertEquals(Arrays.asList("cppDidStopRecord()", "cppDidStopRecord()"), Cpp.calls);
    }
}
