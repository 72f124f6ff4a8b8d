/*
 * Holds the audio objects shared by LLAudio: a lazily created player pool, one MediaRecorder and a
 * recording flag. All three are static, so every instance sees the same objects. The pool is built
 * with the activity of whichever instance first asks for it.
 */
package org.cocos2dx.tools;

import android.media.MediaRecorder;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLAudioPlayerPool;

public class LLAudioHelp {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::LLAudioHelp";
	
	
	private final LLAppActivity mActivity;
	
	private static LLAudioPlayerPool audioPlayerPool=null;
	private static MediaRecorder audioRecorder = null;
	private static boolean isRecording=false;
	
	
	public LLAudioHelp(LLAppActivity mThis){
		mActivity = mThis;
	}
	
	public void init(){
	}
	
	public LLAudioPlayerPool getAudioPlayerPool(){
		if (audioPlayerPool==null){
			audioPlayerPool = new LLAudioPlayerPool(mActivity);
		}
		
		return audioPlayerPool;
	}
	

	public MediaRecorder getRecorder(){
		// Created on first use, so callers always get a recorder unless construction throws.
		if (audioRecorder==null) audioRecorder = new MediaRecorder(); 
			
		
		return audioRecorder;
	}
	
	public void setIsRecording(boolean isRec){
		isRecording = isRec;
	}
	
	public boolean getIsRecording(){
		return isRecording;
	}
	
	public void resetMediaRecorder(){
		try {
			// The old recorder is released before being replaced, so its native resources are not
			// held. Afterwards a new idle recorder is in place unless construction fails.
			if (audioRecorder!=null){
				audioRecorder.release();
				audioRecorder=null;
			}
			audioRecorder = new MediaRecorder();
		} catch (Exception ex) {}
	}
}
