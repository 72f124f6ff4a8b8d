/*
 * Wraps one MediaPlayer together with the sound path, volume and background flag it should play.
 * It tracks the player's lifecycle in isAvailable, hasStarted, length and askedLoadedTime, which
 * the pool reads to decide when to recycle it. prepareAsync marks the slot busy and points the
 * player at an absolute file or an asset. It then installs completion and error listeners and
 * starts asynchronous preparation with this object as the prepared listener. onPrepared applies
 * looping and volume and starts playback, while resetPlayerWithForce is the cleanup path used on
 * completion, error and failed start.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;

public class LLAudioMedia implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "cocos2dj::" + LLAudioMedia.class.getSimpleName();
    private static final boolean debugClass = false, debugVolume = false;
    
    private Activity m_activity = null;
 
    public MediaPlayer m_player = null;
    
    /**
     * isAvailable turns false when prepareAsync is called and true again only after a reset; the
     * pool reuses non-background entries only while it is true.
     */
    public boolean isAvailable = true, hasStarted = false;
    
    public String m_soundPath = "";
    
    public boolean m_isBackground = false;
    public float m_volume = 1.0f;
    public int m_idx = -1;
    
    /**
     * Duration in milliseconds taken from the prepared player, -1 before onPrepared runs and after
     * a reset; the pool compares it with elapsed time to expire sounds.
     */
    public int length = -1;
    /**
     * Wall-clock milliseconds at which prepareAsync was called, -1 while idle.
     */
    public long askedLoadedTime = -1;
    
    public LLAudioMedia(Activity act, MediaPlayer pl,  String a_soundPath, float a_volume, boolean a_isBackground, int idx) {
        if (debugClass) Log.v(TAG, "->initializing   sound: " + a_soundPath + " background: " + a_isBackground + " idx: " + idx);
        m_activity = act;
        m_player = pl;
        m_isBackground = a_isBackground;
        m_idx = idx;
        // Only stores path and volume; nothing is loaded until prepareAsync is called.
        updateSound(a_soundPath, a_volume);
    }
    
    /**
     * The volume is applied only in onPrepared, so a change here affects the next load, not a
     * player that is already playing.
     */
    public void updateSound(String a_soundPath, float a_volume) {
        m_soundPath = a_soundPath;
        m_volume = a_volume;
        
        if (debugVolume) Log.v(TAG, "-> updating volume: " + m_idx + " vol: " + m_volume);
    }
    
    @Override
    public void onPrepared(MediaPlayer player) {
        if (debugClass) Log.v(TAG, "->onPrepared: " + m_idx + " playing: " + (player != null && m_isBackground));
        if (player != null) {
            try {
                // Looping keeps background music running, so the completion listener does not
                // reset it at the end of each pass.
                if (m_isBackground) player.setLooping(true);
                player.setVolume(m_volume, m_volume);
                
                // Recorded so the pool can tell when a non-looping sound should have finished.
                length = player.getDuration();
                player.seekTo(0);
                player.start();
			
                hasStarted = true;
            } catch (Exception e) {
                if (debugClass) Log.v(TAG, "->error onPrepared start: " + e.getLocalizedMessage());
                // A failed start releases the player, leaving the slot available with m_player
                // null; the pool creates a new MediaPlayer before reusing it.
                resetPlayerWithForce(true);
            }
        }
    }
    
	public void prepareAsync(Activity act) {
        // Set first, so the slot counts as busy from here on even if loading fails below.
        askedLoadedTime = System.currentTimeMillis();
        
        isAvailable = false;
		
        if (m_player == null) {
            if (debugClass) Log.v(TAG, "->error prepareAsync, player = null: path " + m_idx + " sound " + m_soundPath);
            return;
        }
		
		try {
            // setDataSource is only valid on an idle player, so a player that is still playing is
            // reset first.
            if (this.m_player.isPlaying()) this.m_player.reset();
            
            //load sound
            if (debugClass) Log.v(TAG, "-> prepare " + m_idx + " background: " + m_isBackground);
            
            // Paths starting with a slash are read from the file system; anything else is a name
            // inside the app's assets, opened with its offset and length because an asset can sit
            // inside a larger packed file.
            if (m_soundPath.startsWith("/")) {
                // The descriptor may be closed as soon as setDataSource returns, so
                // try-with-resources is enough here.
                try (FileInputStream fis = new FileInputStream(m_soundPath)) {
                    this.m_player.setDataSource(fis.getFD());
                }
            } else {
                try (AssetFileDescriptor file = act.getAssets().openFd(m_soundPath)) {
                    this.m_player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                }
            }
		} catch(Exception e) {
            if (debugClass) Log.v(TAG, "->error prepareAsync start: " + e.getLocalizedMessage());
            // A failed data source returns before the listeners are set and before preparation
            // starts, so the slot stays unavailable until the pool's timeout resets it.
            return;
        }
		
        this.m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (debugClass) Log.v(TAG, "-> completition, idx: " + m_idx);
			
                // Completion releases the player and frees the slot for the next sound.
                resetPlayer();
            }
        });
        
        this.m_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int a_what, int a_extra) {
                if (debugClass) Log.v(TAG, "->error");
                resetPlayerWithForce(true);

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        
        try {
            if (this.m_player != null) {
                // The listener is registered before prepareAsync so the prepared callback cannot
                // be missed.
                this.m_player.setOnPreparedListener(this);
                if (debugClass) Log.v(TAG, "->loading sound " + m_idx + " background: " + m_isBackground);
                this.m_player.prepareAsync();
            }
        } catch (Exception e) {
            if (debugClass) Log.v(TAG, "->error prepareAsync end: " + e.getLocalizedMessage());
        }
	}
	
    /**
     * Always takes the forced path, so the player is released, not just reset.
     */
    public void resetPlayer() {
        resetPlayerWithForce(true);
    }
    
    /**
     * With a_force false the player is only reset and kept; a failed reset forces release anyway.
     * In every case that passes the null check, the status fields go back to their idle values.
     */
    public void resetPlayerWithForce(boolean a_force) {
        try {
            if (m_player == null) return;

            if (debugClass) Log.v(TAG, "-> resetPlayer: " + m_idx + " back: " + m_isBackground);
            m_player.reset();
        } catch (Exception e) {
            if (debugClass) Log.v(TAG, "-> error reset: " + m_idx + " back: " + m_isBackground);
		
            a_force = true;
        }

        if (a_force) {
            try {
                if (debugClass) Log.v(TAG, "-> release: " + m_idx + " back: " + m_isBackground);
                m_player.release();
                
                // Null marks the player as gone; callers check for it and create a fresh
                // MediaPlayer.
                m_player = null;
            } catch (Exception exc) {
                if (debugClass) Log.v(TAG, "-> error release: " + m_idx + " back: " + m_isBackground);
            }
        }
        
        isAvailable = true;
        hasStarted = false;
        
        length = -1;
        askedLoadedTime = -1;
    }
}
