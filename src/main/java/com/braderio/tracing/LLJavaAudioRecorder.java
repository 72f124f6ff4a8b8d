/*
 * Records microphone audio to a file in the app cache directory, measures the length of audio
 * files, and plays audio through the platform MediaRecorder and MediaPlayer. startRecord must come
 * before stopRecord: it checks for a microphone, then builds a recorder that writes to the cache
 * path plus the name given at construction. stopRecord stops that recorder and reports "ok" or
 * "ko" to native code through audioRecorderDidFinishRecording. mTmpName and mFileName are static,
 * so each construction replaces the name that every instance uses.
 */
package com.braderio.tracing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

public class LLJavaAudioRecorder {
    /**
     * Compile-time switch for all logging in this class; while false, no Log call is made.
     */
    private boolean debug = false;

    private static final String TAG = "tracing java";

    /**
     * Bare file name only; startRecording joins it to the cache directory.
     */
    private static String mTmpName = null;
    private static String mFileName = null;
    
    private MediaRecorder mRecorder = null;

    private MediaPlayer   mPlayer = null;
    
    private Context mContext;
    private Activity mActivity;

    /**
     * Starts true and only ever turns false, in startRecord, when the device lacks a microphone.
     */
    private boolean isMicrophone = true;
    
    public LLJavaAudioRecorder(String tmpName,Context ctx) {

        mTmpName=tmpName;
        mContext=ctx  ;
        if(debug) Log.d(TAG, "LLJavaAudioRecorder initWithTmpSound: " + mTmpName);
 
    }

    public String tmpSoundPath() {
        if(debug) Log.d(TAG,"LLJavaAudioRecorder tmpSoundPath " + mContext.getCacheDir().getAbsolutePath());
        return mContext.getCacheDir().getAbsolutePath();
    }
    /**
     * Returns the duration in milliseconds as a decimal string, or "0" when an IOException occurs.
     * With assets "y" only the text after the last "/" is used as the asset name:
     * "sounds/beep.wav" opens asset "beep.wav", and a url with no "/" gives lastIndexOf -1 and
     * keeps the whole string. Any other non-null value treats url as a path or URL; a null assets
     * throws.
     */
    public String getDurationForFile(String url, String assets) {
        long len = 0;
        String filePath_assets;

        MediaPlayer mp = new MediaPlayer();
        try {
            if (assets.equals("y")) {
                int startIndex = url.lastIndexOf("/");
                filePath_assets = url.substring(startIndex +1);

                AssetManager am = mContext.getResources().getAssets();
                // The descriptor's offset and length are passed because an asset may sit inside a
                // larger packed file; try-with-resources closes it once the player holds the data
                // source.
                try (AssetFileDescriptor afd = am.openFd(filePath_assets)) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else  {
                mp.setDataSource(url);
            }
            mp.prepare();
            len = mp.getDuration();
            if(debug) Log.e(TAG,"LLJavaAudioRecorder getDurationForFile length" + len); //millisecond
            // Released on both the success and the IOException path so the temporary player holds
            // no native resources.
            mp.release();

        } catch (IOException e) {
            if(debug) Log.e(TAG,"LLJavaAudioRecorder getDurationForFile failed" + e.toString());
            mp.release();
        }
        return len+"";
    }

    public void startRecord() {
        PackageManager pmanager = mContext.getPackageManager();
        if (!pmanager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            // Once false, it stays false for this instance, so stopRecord also does nothing and no
            // native result is sent.
            isMicrophone=false;
        }
        if (isMicrophone==true) {
            startRecording();
        }
        else {
            showMessage("No microphone available!");
        }
    }




    /**
     * Implemented in native code; receives "ok" when a recording stopped cleanly and "ko"
     * otherwise.
     */
    private native void audioRecorderDidFinishRecording(String save);
    public void stopRecord() {
        if(debug) Log.d(TAG,"LLJavaAudioRecorder stop ");
        if (isMicrophone) {
            stopRecording();
        }
    }

    /*
    playSound
     */
    public void playSound(String url) {
        // Releasing any earlier player first means at most one player exists, held in mPlayer
        // until the next call replaces it.
        stopPlaying();
        mPlayer = new MediaPlayer();
        if(debug) Log.d(TAG, "playSound=" + url);
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            if(debug) Log.e(TAG, "LLJavaAudioRecorder playSound failed" + e.toString());
        }
    }
    private void startRecording() {
        try {
            // For example, cache dir "/data/app/cache" and name "rec.3gp" give
            // "/data/app/cache/rec.3gp"; the same file is overwritten by each recording.
            mFileName=tmpSoundPath() + "/" + mTmpName;

            if(debug) Log.d(TAG, "LLJavaAudioRecorder startRecording: " + mFileName);

            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if(debug) Log.d(TAG, "LLJavaAudioRecorder flag AudioSource.MIC");

            // MediaRecorder needs this order: audio source, then output format, then output file
            // and encoder, then prepare and start.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setOutputFile(mFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception ie) {
            // A failure after construction leaves mRecorder set. The later stop call then throws,
            // and stopRecording releases it and reports "ko" from its catch.
            if(debug) Log.e(TAG, "LLJavaAudioRecorder startRecording Exception", ie);
        }
    }

    private void stopRecording() {
        // A stop without a recorder, for example when the MediaRecorder constructor itself failed,
        // still answers native code with "ko".
        if (mRecorder == null) {
            audioRecorderDidFinishRecording("ko");
            return;
        }
        if(debug) Log.d(TAG,"LLJavaAudioRecorder stopRecording ");
        
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as a stop right after start, which lands in the catch below.
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            audioRecorderDidFinishRecording("ok");
        } catch (Exception e) {
            if(debug) Log.e(TAG, "LLJavaAudioRecorder stopRecording failed",e);
            // Both paths release and null the recorder, so the next startRecording always begins
            // with a fresh instance.
            mRecorder.release();
            mRecorder = null;
            audioRecorderDidFinishRecording("ko");
        }
    }




    // Play
    private void startPlaying() {
        // Plays the last recorded file, showing its path in a toast first.
        stopPlaying();

        mPlayer = new MediaPlayer();
        showMessage("startPlaying=" + mFileName);
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            if(debug) Log.e(TAG, "LLJavaAudioRecorder startPlaying failed" + e.toString());
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void showMessage(String msg) {
        // Toast needs a context that can show UI; a long toast stays roughly 3.5 seconds.
        Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
    }
}
