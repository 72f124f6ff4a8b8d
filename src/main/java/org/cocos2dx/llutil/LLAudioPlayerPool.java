/*
 * Hands out LLAudioMedia slots, keyed by their index as a string, and starts loading sounds into
 * them. updateStates first expires finished non-background sounds by elapsed time. It then picks a
 * matching slot, or creates one while the index limit allows. startLoadingSound calls prepareAsync
 * on the chosen slot. The constructor creates one background slot that background requests reuse,
 * and pause, resume and stop act on it through two static flags: music currently on, and music
 * started or paused before.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

public class LLAudioPlayerPool {
    private static final String TAG = "cocos2dj::LLAPPool";
    private static final boolean debugClass = false;
    
    private Activity m_activity = null;
    
    /**
     * Keys are the decimal m_idx of each entry, so every lookup builds the same string from an
     * index.
     */
    private final HashMap<String, LLAudioMedia> mPools = new HashMap<String, LLAudioMedia>();
    
    /**
     * New slots are only created while maxId is below this, so indices run from 0 to 8: nine
     * slots, counting the background one.
     */
    static final int MAX_MEDIAPOOL = 8;
    // grace period after the expected end of a sound before its player is reset
    private static final int kHpAudioPlayerOverflowTimeMs = 100;
    // max time a sound of unknown length may hold its player before it is reset
    private static final int kHpAudioMaxMsWeight = 10000;
    /**
     * Highest index created so far; -1 until the background slot takes index 0.
     */
    private int maxId = -1;
    
    /**
     * Static, so these flags are shared by every pool instance in the process.
     */
    private static boolean m_isPlayingBackground = false;
    private static boolean m_wasPlayingBackground = false;
    
    public LLAudioPlayerPool(Activity act) {
        m_activity = act;
        
        insertFakeBackground();
    }

    /**
     * Takes index 0 and resets at once, which releases its MediaPlayer; the slot therefore holds
     * no player and an empty path until the first background request fills it.
     */
    private void insertFakeBackground() {
        maxId++;
        MediaPlayer m_player = new MediaPlayer();
        LLAudioMedia player = new LLAudioMedia(m_activity, m_player, "", 0.5f, true, maxId);
        
        player.resetPlayer();
        
        mPools.put("" + maxId, player);
    }
    
    //returns the id of the media audio or -1 in case of non availability
    public int updateStates(String a_soundPath, float volume, boolean a_isBackground) {
        long currentTime = System.currentTimeMillis();

        //id of the first media found available
        int minId = -1;
        boolean foundId = false;

        //check audios
        Collection<LLAudioMedia> c = mPools.values();
        for (LLAudioMedia m : c) {
            if (debugClass) Log.v(TAG, "mPools " + m.m_idx);

            // Only loaded non-background sounds are timed out; looping background music is never
            // expired here.
            if (m.m_player != null && !m.m_isBackground && m.askedLoadedTime > 0) {
                int elapsedMs = (int)(currentTime - m.askedLoadedTime);

                // Example: a sound 1500 ms long, requested at time T, is reset once more than 1600
                // ms have passed since T, even if preparation delayed its start.
                if (m.length > 0 && m.length + kHpAudioPlayerOverflowTimeMs < elapsedMs) {
                    m.resetPlayer();
                } else if (m.length == -1 && elapsedMs > kHpAudioMaxMsWeight) {
                    m.resetPlayer();
                }
            }

            // HashMap order is unspecified, so the chosen slot is not necessarily the lowest
            // index; the loop keeps going after a match so every entry still gets its expiry
            // check.
            if (!foundId) {
                if (a_isBackground) {
                    if (m.m_isBackground) {
                        minId = m.m_idx;
                        foundId = true;
                    }
                } else {
                    if (m.isAvailable && !m.m_isBackground) {
                        minId = m.m_idx;
                        foundId = true;
                    }
                }
            }

            if (m.m_idx > maxId) maxId = m.m_idx;
        }

        //in case it has not found any good object available to play a new sound, then create one
        if (!foundId) {
            // When every slot is busy and the pool is full, minId stays -1 and the caller plays
            // nothing.
            if (maxId < MAX_MEDIAPOOL) {
                maxId++;

                MediaPlayer m_player = new MediaPlayer();

                LLAudioMedia player = new LLAudioMedia(m_activity, m_player, a_soundPath, volume, a_isBackground, maxId);
                mPools.put("" + maxId, player);

                if (debugClass) Log.v(TAG, "found maxid = " + maxId);

                minId = maxId;
            }
        } else {
            //if I recycle a previous object then I should retrive the objct from the collection
            LLAudioMedia obje = mPools.get("" + minId);
            // A recycled slot keeps its index and background flag; only path and volume change.
            obje.updateSound(a_soundPath, volume);

            //in case the player was destroyed by force
            if (obje.m_player == null) {
                obje.m_player = new MediaPlayer();
            }

            if (debugClass) Log.v(TAG, "re-usage of maxid = " + minId);

            mPools.remove("" + minId);
            mPools.put("" + minId, obje);
        }

        if (debugClass) Log.v(TAG, "returned minid = " + minId);

        return minId;
    }
    
    public void startLoadingSound(String a_soundPath, float a_volume, boolean a_isBackground) {
        try {
            int minId = updateStates(a_soundPath, a_volume, a_isBackground);

            // -1 means no slot could be found or created.
            if (minId == -1) return;

            //recover the player from the collection
            LLAudioMedia my_player = mPools.get("" + minId);
            //start!
            if (my_player != null) {
                my_player.prepareAsync(m_activity);
            }

            // Marks music as on, so pauseMusic and stopMusic act on it and resumeMusic returns
            // early.
            if (a_isBackground) {
                m_isPlayingBackground = true;
                m_wasPlayingBackground = true;
            }
        } catch (Exception e) {

        }
    }
    
    /**
     * Does nothing while music is flagged on or was never started. If the background slot is idle,
     * for example released after a stop or error, it reloads the last path and volume through
     * startLoadingSound. If the slot is still loaded but paused, it restarts the existing player.
     */
    public void resumeMusic() {
        try {
            if (m_isPlayingBackground) return;

            LLAudioMedia obj = backgroundMediaPlayer();

            if (obj == null) return;

            if (obj.m_player == null) {
                // Gives a released slot a fresh player so isPlaying can be queried;
                // startLoadingSound then loads into that same player.
                obj.m_player = new MediaPlayer();
            }

            if (obj.m_player.isPlaying()) return;

            if (m_wasPlayingBackground) {
                if (obj.isAvailable) {
                    if (debugClass) Log.v(TAG, "-> resumemusic adssound since it is not playing ");
                    startLoadingSound(obj.m_soundPath, obj.m_volume, true);
                } else if (!obj.m_player.isPlaying()) {
                    obj.m_player.start();
                }
                m_isPlayingBackground = true;
            }
        } catch (Exception e) {

        }
    }
    
    public void pauseMusic() {
        try {
            if (!m_isPlayingBackground) return;

            // Remembers that music was on, so resumeMusic can tell whether to restart it. A second
            // pause or stop while it is off keeps what was remembered.
            m_wasPlayingBackground = true;

            LLAudioMedia obj = backgroundMediaPlayer();

            if (obj.m_player == null) return;
            if (!obj.m_player.isPlaying()) return;

            // Pausing keeps the player prepared and isAvailable false, which is how resumeMusic
            // knows to call start rather than reload.
            obj.m_player.pause();
            m_isPlayingBackground = false;
        } catch (Exception e) {

        }
    }
    
    public void stopMusic() {
        try {
            if (!m_isPlayingBackground) return;

            m_wasPlayingBackground = true;

            LLAudioMedia obj = backgroundMediaPlayer();

            if (obj != null) {               
                // Releases the player and marks the slot available, so the next resume reloads
                // from the stored path and volume.
                obj.resetPlayer();
            }

            m_isPlayingBackground = false;
        } catch (Exception e) {

        }
    }

    /**
     * Resets every playing non-background sound except those still within their known length. For
     * example, a 3000 ms sound requested 1000 ms ago keeps playing, while a playing sound whose
     * length is still -1 is reset.
     */
    public void stopPlayers() {
        try {
            long currentTime = System.currentTimeMillis();

            Collection<LLAudioMedia> c = mPools.values();
            for (LLAudioMedia m : c) {
                if (!m.m_isBackground && m.m_player != null) {
                    if (m.m_player.isPlaying()) {
                        int elapsedMs = (int)(currentTime - m.askedLoadedTime);

                        if (m.askedLoadedTime > 0 && m.length > 0 && m.length > elapsedMs) {
                            //do nothing!
                        } else {
                            m.resetPlayer();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }	
    
    /**
     * Returns the first background entry in map order, or null when there is none.
     */
    public LLAudioMedia backgroundMediaPlayer() {
        Collection<LLAudioMedia> c = mPools.values();
        for (LLAudioMedia m : c) {
            if (m != null && m.m_isBackground ) return m;
        }

        return null;
    }
}
