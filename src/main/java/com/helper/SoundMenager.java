/*
 * Preloads eleven short clips into a SoundPool and plays them on the music stream at the device's
 * current music volume. Integer constants are keys into a map whose values are the sound IDs
 * returned by load. Each play method follows the same steps: compute a volume fraction, stop that
 * clip's previous playback using its saved stream ID, then start it again and keep the new stream
 * ID. Each clip has its own stream field, so replaying one clip never stops another.
 */
package com.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bookie.tennis.R;

import java.util.HashMap;

public class SoundMenager {
	 /**
	  * Keys into mSoundPoolMap only; their values just need to be distinct.
	  */
	 static final int click       = 0;  
	 static final int swooshin    = 3;
	 static final int swooshout   = 4;
	 static final int popUp       = 1;
	 static final int popOut      = 2;
	 static final int lockup      = 5; 
	 static final int lockdown    = 6;
	 static final int swooshin1    = 7; 
	 static final int swooshout1   = 8;
	 static final int bubble      = 9;
	 static final int betplaced   = 10;
   
	 private SoundPool mSoundPool;  
	 private AudioManager mAudioManager;  
	 private HashMap<Integer, Integer> mSoundPoolMap;  
	 /**
	  * Shared by every play method and overwritten on each call.
	  */
	 float streamVolume;
	 
	 /**
	  * Stream IDs from each clip's last play; 0 until the first play, and stopping stream 0 has no
	  * effect.
	  */
	 private int mStreamClick = 0;
	 private int mStreamPopUp = 0;
	 private int mStreamPopOut = 0;
	 private int mStreamSwooshin = 0;
	 private int mStreamSwooshout = 0;
	 private int mStreamLockup = 0;
	 private int mStreamLockdown = 0;
	 private int mStreamSwooshin1 = 0;
	 private int mStreamSwooshout1 = 0;
	 private int mStreamBubble = 0;
	 private int mStreamBetplaced = 0;
	 
	 public SoundMenager(Context c){
		 // At most two streams play at once; starting a third makes SoundPool stop one, and every
		 // clip here uses priority 1.
		 mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);  
		 mAudioManager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE); 
		 mSoundPoolMap = new HashMap<Integer, Integer>();     
		 // load is asynchronous, so a play call before a clip finishes loading may be silent.
		 mSoundPoolMap.put(click, mSoundPool.load(c, R.raw.click, 1));     
		 mSoundPoolMap.put(bubble, mSoundPool.load(c, R.raw.bubble, 1));
		 mSoundPoolMap.put(lockdown, mSoundPool.load(c, R.raw.lockdown2, 1));
		 mSoundPoolMap.put(lockup, mSoundPool.load(c, R.raw.lockup2, 1));
		 mSoundPoolMap.put(swooshin, mSoundPool.load(c, R.raw.swooshin, 1));
		 mSoundPoolMap.put(swooshout, mSoundPool.load(c, R.raw.swooshout, 1));
		 
		 mSoundPoolMap.put(popUp, mSoundPool.load(c, R.raw.popup, 1));
		 mSoundPoolMap.put(popOut, mSoundPool.load(c, R.raw.popout, 1));
		 mSoundPoolMap.put(swooshin1, mSoundPool.load(c, R.raw.swooshin1, 1));
		 // Keys lockup, lockdown and swooshout1 map to the resources lockup2, lockdown2 and
		 // swooshout2.
		 mSoundPoolMap.put(swooshout1, mSoundPool.load(c, R.raw.swooshout2, 1));
		 mSoundPoolMap.put(betplaced, mSoundPool.load(c, R.raw.betplaced, 1));
	 }
	 
	 public void playClick(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 // streamVolume is a float, so this divides in floating point: volume 6 of maximum 15
		 // gives 0.4.
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // Stopping the earlier click first restarts the sound on repeated taps instead of
		 // stacking copies in the two stream slots.
		 mSoundPool.stop(mStreamClick);
		 // Equal left and right volume, priority 1, loop 0 to play once, rate 1f for normal speed;
		 // a returned 0 means playback did not start.
		 mStreamClick = mSoundPool.play(mSoundPoolMap.get(click), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playBuble(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamBubble);
		 // Same steps as playClick, for the bubble clip.
		 mStreamBubble = mSoundPool.play(mSoundPoolMap.get(bubble), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playLockdown(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamLockdown);
		 // Resource lockdown2 under the lockdown key.
		 mStreamLockdown = mSoundPool.play(mSoundPoolMap.get(lockdown), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playLockup(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamLockup);
		 mStreamLockup = mSoundPool.play(mSoundPoolMap.get(lockup), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playSwooshin(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamSwooshin);
		 mStreamSwooshin = mSoundPool.play(mSoundPoolMap.get(swooshin), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playSwooshOut(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamSwooshout);
		 // Stops only the last swooshout stream, not swooshout1.
		 mStreamSwooshout = mSoundPool.play(mSoundPoolMap.get(swooshout), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playSwooshin1(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamSwooshin1);
		 mStreamSwooshin1 = mSoundPool.play(mSoundPoolMap.get(swooshin1), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playSwooshOut1(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamSwooshout1);
		 // Plays resource swooshout2.
		 mStreamSwooshout1 = mSoundPool.play(mSoundPoolMap.get(swooshout1), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playPopUp(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamPopUp);
		 mStreamPopUp = mSoundPool.play(mSoundPoolMap.get(popUp), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playPopOut(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamPopOut);
		 // The popOut stream is separate from popUp, so both can sound together.
		 mStreamPopOut = mSoundPool.play(mSoundPoolMap.get(popOut), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
	 public void playBetPlaced(){
		 streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);      
		 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mSoundPool.stop(mStreamBetplaced);
		 // Same volume steps as every play method, restarting the bet-placed clip.
		 mStreamBetplaced = mSoundPool.play(mSoundPoolMap.get(betplaced), streamVolume, streamVolume, 1, 0, 1f);
	 }
	 
}
