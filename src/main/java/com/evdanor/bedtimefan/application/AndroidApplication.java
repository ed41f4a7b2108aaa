/*
 * Application subclass holding process-wide state: a static self reference, a static
 * activity-visible flag set by activityResumed and activityPaused, the fan mode, and a bound
 * BackgroundSoundService. On creation it stores itself, binds to the sound service with
 * auto-create, and starts Flurry analytics with uncaught-exception capture. The off-timer expiry
 * time and running flag persist in private "bedTimeFanPrefs" preferences, written synchronously
 * with commit. mServer stays null until the connection callback delivers the binder and returns to
 * null on disconnect.
 */
package com.evdanor.bedtimefan.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evdanor.bedtimefan.BackgroundSoundService;
import com.flurry.android.FlurryAgent;

public class AndroidApplication extends Application {

	public enum FanMode {
		FAN_MODE_OFF,
		FAN_MODE_LO,
		FAN_MODE_MED,
		FAN_MODE_HI
	}
	
	public boolean lite;
	public FanMode fanMode = FanMode.FAN_MODE_OFF;
	public String flurryKey;
	private static AndroidApplication sInstance;
	private static boolean activityVisible;
	public BackgroundSoundService mServer = null;
	boolean mBounded;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static AndroidApplication getInstance() {
		return sInstance;
	}
	
	public static boolean isActivityVisible() {
		return activityVisible;
	}
	
	public static void activityResumed() {
		activityVisible = true;
	}
	
	public static void activityPaused() {
		activityVisible = false;
	}
	
	public void setExpireTime (long value)
	{
		// commit writes synchronously, so a getExpireTime call made right after sees the new
		// value.
		SharedPreferences settings = getSharedPreferences("bedTimeFanPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("expireTime", value);
		editor.commit();
	}
	
	public long getExpireTime ()
	{
		SharedPreferences settings = getSharedPreferences("bedTimeFanPrefs", MODE_PRIVATE);
		// Returns 0 when no expiry time has been stored yet.
		long value = settings.getLong("expireTime", 0);
		return value;
	}
	
	public void setOffTimerState (boolean value)
	{
		SharedPreferences settings = getSharedPreferences("bedTimeFanPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("offTimerRunning", value);
		editor.commit();
	}
	
	public boolean getOffTimerState ()
	{
		SharedPreferences settings = getSharedPreferences("bedTimeFanPrefs", MODE_PRIVATE);
		// Defaults to false, so a fresh install reports no running timer.
		boolean value = settings.getBoolean("offTimerRunning", false);
		return value;
	}
	@Override
	public void onCreate () 
	{
		super.onCreate();
		// Set before initializeInstance so code reached from there can already use getInstance.
		sInstance = this;
		sInstance.initializeInstance();
	}
	
	protected void initializeInstance()
	{
		Intent mIntent = new Intent(this, BackgroundSoundService.class);
        // Binding completes asynchronously, so mServer is still null when this method returns.
        bindService(mIntent, mConnection, BIND_AUTO_CREATE);
        if (mServer != null) {}
      
        flurryKey = "YOUR_FLURRY_API_KEY";
        
        new FlurryAgent.Builder().build(this, flurryKey);
        FlurryAgent.setCaptureUncaughtExceptions(true);

      
	}
	
	 ServiceConnection mConnection = new ServiceConnection() {

	        public void onServiceDisconnected(ComponentName name) {
	            mBounded = false;
	            mServer = null;
	        }

	        public void onServiceConnected(ComponentName name, IBinder service) {
	            mBounded = true;
	            // The cast succeeds only when the binder is the service's own LocalBinder.
	            BackgroundSoundService.LocalBinder mLocalBinder = (BackgroundSoundService.LocalBinder)service;
	            mServer = mLocalBinder.getServerInstance();
	        }
	    };
}
