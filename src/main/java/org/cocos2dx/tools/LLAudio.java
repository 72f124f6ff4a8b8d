/*
 * Static bridge that native code calls for audio. Playback and stop requests go to the activity's
 * shared player pool. Recording uses the single MediaRecorder held by LLAudioHelp, and durations
 * are measured with a throwaway MediaPlayer. The music and stop methods swallow exceptions and
 * return true whatever happens. record and stopRecord return false at once without the
 * record-audio permission, and stopRecord notifies native code through cppDidStopRecord.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.FileInputStream;

import org.cocos2dx.cpp.LLAppActivity;

public class LLAudio {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::LLAudio";
	
	
	
	public static boolean loadPoolSound(LLAppActivity mActivity,String soundId, String assetFullPath) {
		// Always returns false without touching the pool; sounds reach the pool only through
		// playSound or playPool.
		return false;
	}
	
	public static  boolean playSound(LLAppActivity mActivity,String soundName, float gain, boolean loop) {
		// This call has no try block, so an exception from the pool reaches the caller. A returned
		// true only means the request was handed over, not that sound is playing.
		mActivity.getAudioHelper().getAudioPlayerPool().startLoadingSound(soundName, gain, loop);
		
		return true;
	}
	
	public static boolean resumeMusic(LLAppActivity mActivity){
		try {
			mActivity.getAudioHelper().getAudioPlayerPool().resumeMusic();
		} catch (Exception ex) {}
		
		return true;
		
	}
	
	public static boolean pauseMusic(LLAppActivity mActivity){
		try {
			mActivity.getAudioHelper().getAudioPlayerPool().pauseMusic();
		} catch (Exception ex) {}
		
		return true;
		
	}
	
	public static boolean stopMusic(LLAppActivity mActivity){
		try {
			mActivity.getAudioHelper().getAudioPlayerPool().stopMusic();
		} catch ( Exception ex ) {}
		
		return true;
		
	}
	
	public static boolean stopPlayer(LLAppActivity mActivity){
		try {
			mActivity.getAudioHelper().getAudioPlayerPool().stopPlayers();
		} catch ( Exception ex ) {}

		return true;
		
	}
	
	public static boolean stopAllSounds(LLAppActivity mActivity){
		try {
			// Music and players share one try, so if stopMusic throws, stopPlayers is skipped.
			mActivity.getAudioHelper().getAudioPlayerPool().stopMusic();
			mActivity.getAudioHelper().getAudioPlayerPool().stopPlayers();
			
		} catch ( Exception ex ) {}
	

		return true;
		
	}
	
	public static boolean playPool(LLAppActivity mActivity,String musicFile, String poolId, float gain, float rate){
		if (mActivity==null) return false;
		
		try {
			// The sound goes through the same pool call as playSound with looping forced off; gain
			// is passed on as given.
			mActivity.getAudioHelper().getAudioPlayerPool().startLoadingSound(musicFile, gain, false);
			
		} catch ( Exception ex ) {}
		
		return true;
	}
	
	
	public static String tmpSoundPath(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}
	
	public static boolean hasMicrophone(LLAppActivity mActivity) {
		// The permission is checked before the hardware feature, so a device with a microphone
		// still reports false until the record-audio permission is granted.
		if (!LLPermHelp.isPermission(mActivity,LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) return false;
		
		PackageManager pmanager = mActivity.getPackageManager();
		if( pmanager.hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE))
		{
			return true;
		} else {
	        return false;
		}
	}	
	

	public static boolean record(LLAppActivity mActivity) {
		if (!LLPermHelp.isPermission(mActivity,LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) return false;
		
		try {
			// The recorder and the recording flag live in static fields of LLAudioHelp, so state
			// carries across calls and activity instances.
			MediaRecorder recorder = mActivity.getAudioHelper().getRecorder();
			// a second call while recording stops the recording
			if (mActivity.getAudioHelper().getIsRecording()) {
				mActivity.getAudioHelper().setIsRecording(false);
				recorder.stop();
				recorder.reset();
				mActivity.getAudioHelper().resetMediaRecorder();
				return false;
			}

			// The file name is fixed, so each new recording overwrites the previous one in the app
			// cache directory.
			String fullPathFile = tmpSoundPath(mActivity) + "/tmpSound.3gp";

	        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.getMaxAmplitude();
			// MediaRecorder takes this limit in milliseconds, so recordings are capped at 30
			// seconds.
			recorder.setMaxDuration(30000);
			recorder.setOutputFile(fullPathFile);

			// MediaRecorder needs every setter before prepare and prepare before start; any other
			// order throws and lands in the catch.
			recorder.prepare();
			recorder.start();
			mActivity.getAudioHelper().setIsRecording(true);
		} catch (Exception ex) {
			// On failure the recorder is released and replaced so the next call starts from an
			// idle object; the recording flag is left unchanged.
			mActivity.getAudioHelper().resetMediaRecorder();
			return false;
		}
		return true;
	}
	
	public static boolean stopRecord(LLAppActivity mActivity) {
		if (!LLPermHelp.isPermission(mActivity,LLPermHelp.androidStringPermCode(LLPermHelp.LL_PERM_RECORD_AUDIO))) return false;
		
		MediaRecorder recorder = mActivity.getAudioHelper().getRecorder();
		if (recorder == null) return false;
		
		try {
			if (mActivity.getAudioHelper().getIsRecording()) {
				mActivity.getAudioHelper().setIsRecording(false);
				recorder.stop();
				recorder.reset();
				mActivity.getAudioHelper().resetMediaRecorder();
			}
			// This is reached whether or not a recording was active, so native code gets the
			// callback on every permitted call that does not throw.
			cppDidStopRecord();
			return true;
		} catch (Exception ex) {
			mActivity.getAudioHelper().resetMediaRecorder();
			return false;
		}
	}
	
	public static int durationForFile(LLAppActivity mActivity, String musicFile,boolean isFilePath) {

		// A fresh player is used per call and released on both paths. The method returns 0 when
		// the file cannot be opened or prepared. With isFilePath true musicFile is a filesystem
		// path; otherwise it is an asset name opened by offset and length.
		MediaPlayer player = new MediaPlayer();
		int duration = 0;

		try {            

			if (isFilePath) {
				try (FileInputStream fis = new FileInputStream(musicFile)) {
					player.setDataSource(fis.getFD());
				}
			} else {
				try (AssetFileDescriptor fd = mActivity.getResources().getAssets().openFd(musicFile)) {
					player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				}
			}
			player.prepare();
			// getDuration reports milliseconds, or -1 when the stream has no known duration.
			duration = player .getDuration();
			player.reset();
			player.release();
		} catch (Exception ex) {
			player.release();
		} 
		
		
		return duration;
	}


	
	
	
	
	// JNI
	public static native void cppDidStopRecord();
}
