/*
 * Plays looping fan sounds at three speeds through the BASS audio library and keeps that playback
 * running as a foreground service. onCreate sets up BASS and, for each speed, a decode-only
 * spin-up stream and a decode-only looping stream, which a callback stream reads in turn: spin-up
 * data first, then the loop. Bound clients reach the instance through LocalBinder and call
 * startFan, stopFan and playclick. startFan checks whether any of the three main streams is
 * playing to choose between a fresh start with spin-up and a direct speed switch. destroy frees
 * BASS.
 */
package com.evdanor.bedtimefan;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import com.evdanor.bedtimefan.presentation.main.MainActivity;
import com.un4seen.bass.BASS;

import java.nio.ByteBuffer;

/**
 * Plays the fan sounds in the background
 */
public class BackgroundSoundService extends Service {

	//Fan modes
	public static enum FanMode {
		/**
		 * startFan plays a different main stream for each speed value, and OFF stops all three and
		 * plays the trail-off sound.
		 */
		FAN_MODE_OFF,
		FAN_MODE_LO,
		FAN_MODE_MED,
		FAN_MODE_HI;
	};

    /**
     * Opens MainActivity when the ongoing notification is tapped; it is built once in onCreate.
     */
    private PendingIntent pendIntent;
    
    private int loStreamID;
    private int medStreamID;
    private int hiStreamID;

    //main stream that plays
    int mainlostream;
    /**
     * Together with mainlostream, these are the only fan channels that are actually played; each
     * one gets its audio from a callback set up in onCreate.
     */
    int mainmedstream;
    int mainhistream;
        
    //fan click stream
    int clickstream;
    
    //main fan stream set to play delayed
    //these streams just play after the spinup sound is done
    int lostream;
    /**
     * Decode-only streams with the loop flag, so BASS_ChannelIsActive keeps reporting them active
     * and the callbacks can keep reading from them.
     */
    int medstream;
    int histream;
    
    //fan spinup sounds
    int startlostream;
    /**
     * Decode-only spin-up sounds; startFan rewinds each one to position 0 before a fresh start and
     * stops it to skip straight to the loop on a speed switch.
     */
    int startmedstream;
    int starthistream;
    
    int offstream;
    
    /**
     * Returned from onBind so bound clients can call this service's methods directly.
     */
    IBinder mBinder = new LocalBinder();
    
	private Notification notification;
	
    @SuppressWarnings("deprecation")
	private int getNotificationIcon() {
	    // Lollipop and later get the white icon; earlier versions use the regular launcher icon.
	    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	    return useWhiteIcon ? R.drawable.white_launcher : R.drawable.ic_launcher;
	}
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed; the intent is not
     * read.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
    
    public void onCreate() {
        super.onCreate();
        
        // Set before BASS_Init and before any stream is created, so every stream here uses the
        // 1000 ms buffer.
        BASS.BASS_SetConfig(BASS.BASS_CONFIG_BUFFER, 1000);
        // Device -1 is the default output at 44100 Hz; if init fails, no stream is created and
        // every handle stays 0, but the notification is still built below.
        if (BASS.BASS_Init(-1, 44100, 0)) {
        	
            //setup the click stream
            clickstream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/newclick.ogg"), 0, 0, 0);
            
            BASS.BASS_CHANNELINFO info = new BASS.BASS_CHANNELINFO();
            
            //main low stream
            startlostream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_start_low.ogg"), 0, 0, BASS.BASS_STREAM_DECODE);
            lostream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_low.ogg"), 0, 0, BASS.BASS_SAMPLE_LOOP | BASS.BASS_STREAM_DECODE);
            
            // The main low stream is created with the loop's frequency and channel count, so the
            // callback's output matches the loop. The spin-up file is assumed to share that
            // format.
            BASS.BASS_ChannelGetInfo(lostream, info);
            BASS.STREAMPROC StreamProc = new BASS.STREAMPROC() {
            	public int STREAMPROC (int handle, ByteBuffer buffer, int length, Object user)
            	{
            		// c is the byte count written into buffer. While the spin-up is active, data
            		// comes from it; once it has ended, data comes from the loop. When neither is
            		// active, the END flag finishes the main stream. A short read at the spin-up's
            		// tail is returned as is, and the next call moves on to the loop.
            		int c=0;
            		if (BASS.BASS_ChannelIsActive(startlostream)>0) c=BASS.BASS_ChannelGetData(startlostream,buffer,length);
            		else if (BASS.BASS_ChannelIsActive(lostream)>0) {
            			c=BASS.BASS_ChannelGetData(lostream,buffer,length);
            			if (BASS.BASS_ChannelIsActive(lostream)<=0)
            				c|=BASS.BASS_STREAMPROC_END; // end of stream
            		} else c|=BASS.BASS_STREAMPROC_END;
            		return c;
            	}
            };
            //this one will be stream we feed our played sounds into
            mainlostream = BASS.BASS_StreamCreate(info.freq,info.chans,0,StreamProc,0); 

            //main medium stream
            BASS.BASS_CHANNELINFO medinfo = new BASS.BASS_CHANNELINFO();
            startmedstream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_start_med.ogg"), 0, 0, BASS.BASS_STREAM_DECODE);
            medstream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_medium.ogg"), 0, 0, BASS.BASS_SAMPLE_LOOP | BASS.BASS_STREAM_DECODE);
            
            BASS.BASS_ChannelGetInfo(medstream, medinfo);
            BASS.STREAMPROC MedStreamProc = new BASS.STREAMPROC() {
            	public int STREAMPROC (int handle, ByteBuffer buffer, int length, Object user)
            	{
            		int c=0;
            		// Same handoff as the low callback, for the medium spin-up and loop.
            		if (BASS.BASS_ChannelIsActive(startmedstream)>0) c=BASS.BASS_ChannelGetData(startmedstream,buffer,length);
            		else if (BASS.BASS_ChannelIsActive(medstream)>0) {
            			c=BASS.BASS_ChannelGetData(medstream,buffer,length);
            			if (BASS.BASS_ChannelIsActive(medstream)<=0)
            				c|=BASS.BASS_STREAMPROC_END; // end of stream
            		} else c|=BASS.BASS_STREAMPROC_END;
            		return c;
            	}
            };
            //this one will be stream we feed our played sounds into
            mainmedstream = BASS.BASS_StreamCreate(medinfo.freq,medinfo.chans,0,MedStreamProc,0); 
             

            //main high stream
            BASS.BASS_CHANNELINFO hiinfo = new BASS.BASS_CHANNELINFO();
            starthistream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_start_high.ogg"), 0, 0, BASS.BASS_STREAM_DECODE);
            histream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/fan_high.ogg"), 0, 0, BASS.BASS_SAMPLE_LOOP | BASS.BASS_STREAM_DECODE);
            
            BASS.BASS_ChannelGetInfo(histream, hiinfo);
            BASS.STREAMPROC HiStreamProc = new BASS.STREAMPROC() {
            	public int STREAMPROC (int handle, ByteBuffer buffer, int length, Object user)
            	{
            		int c=0;
            		// Same handoff as the low callback, for the high spin-up and loop.
            		if (BASS.BASS_ChannelIsActive(starthistream)>0) c=BASS.BASS_ChannelGetData(starthistream,buffer,length);
            		else if (BASS.BASS_ChannelIsActive(histream)>0) {
            			c=BASS.BASS_ChannelGetData(histream,buffer,length);
            			if (BASS.BASS_ChannelIsActive(histream)<=0)
            				c|=BASS.BASS_STREAMPROC_END; // end of stream
            		} else c|=BASS.BASS_STREAMPROC_END;
            		return c;
            	}
            };
            //this one will be stream we feed our played sounds into
            mainhistream = BASS.BASS_StreamCreate(hiinfo.freq,hiinfo.chans,0,HiStreamProc,0); 
            
            //trail-off sound
            offstream = BASS.BASS_StreamCreateFile(new BASS.Asset(getAssets(), "sounds/trailoff.ogg"), 0, 0, 0);
            
        }
        
        
        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
	    // Request code 0 and no flags.
	    pendIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
	
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		
		builder.setTicker("Bed Time Fan")
		       .setContentTitle("Bed Time Fan")
		       .setContentText("Bed Time Fan")
		       .setWhen(System.currentTimeMillis())
		       .setAutoCancel(false)
		       .setSmallIcon(getNotificationIcon())
		       .setOngoing(true)
		       .setContentIntent(pendIntent);

		// Built once and reused by every startForeground call in startFan.
		notification = builder.build();

        // keep the notification from being cleared
        notification.flags |= Notification.FLAG_NO_CLEAR;
            
    }

    public void startFan(FanMode pMode)
    {
    	//check if we were already running
    	boolean running = (BASS.BASS_ChannelIsActive(mainlostream) == BASS.BASS_ACTIVE_PLAYING) 
    					|| (BASS.BASS_ChannelIsActive(mainmedstream) == BASS.BASS_ACTIVE_PLAYING) 
    					|| (BASS.BASS_ChannelIsActive(mainhistream) == BASS.BASS_ACTIVE_PLAYING);
    	
    	// Same steps as stopFan.
    	if (pMode==FanMode.FAN_MODE_OFF) {
	    	BASS.BASS_ChannelStop(mainhistream);
	    	BASS.BASS_ChannelStop(mainmedstream);
	    	BASS.BASS_ChannelStop(mainlostream);
	    	BASS.BASS_ChannelPlay(offstream,true);
	        stopForeground(true);
    	}
    	else if (pMode==FanMode.FAN_MODE_LO) 
    	{
    		// Fresh start: rewinding the spin-up and restarting the main stream makes the callback
    		// play spin-up and then loop. startForeground with id 101 shows the notification.
    		if (!running) {
	    		BASS.BASS_ChannelSetPosition(startlostream,0,0);
	    		BASS.BASS_ChannelPlay(mainlostream,true);
		        startForeground(101, notification);
    		} else {
	    		// Speed switch: stopping the spin-up makes the callback read the loop at once, and
	    		// play without restart continues the main stream. The other two speeds are stopped
	    		// so only one plays.
	    		BASS.BASS_ChannelStop(startlostream);
	    		BASS.BASS_ChannelPlay(mainlostream,false);
	    		BASS.BASS_ChannelStop(mainmedstream);
	    		BASS.BASS_ChannelStop(mainhistream);
    		}
    	}
    	else if (pMode==FanMode.FAN_MODE_MED) 
    	{
    		if (!running) {
	    		BASS.BASS_ChannelSetPosition(startmedstream,0,0);
	    		BASS.BASS_ChannelPlay(mainmedstream,true);
		        startForeground(101, notification);
    		} else {
	    		// Same switch as low: medium loop without spin-up, low and high stopped.
	    		BASS.BASS_ChannelStop(startmedstream);
	    		BASS.BASS_ChannelPlay(mainmedstream,false);
	    		BASS.BASS_ChannelStop(mainlostream);
	    		BASS.BASS_ChannelStop(mainhistream);
    		}
    	}
    	else if (pMode==FanMode.FAN_MODE_HI) 
    	{
    		if (!running) {
				BASS.BASS_ChannelSetPosition(starthistream,0,0);
				BASS.BASS_ChannelPlay(mainhistream,true);
		        startForeground(101, notification);
    		} else {
	    		// Same switch as low: high loop without spin-up, low and medium stopped.
	    		BASS.BASS_ChannelStop(starthistream);
	    		BASS.BASS_ChannelPlay(mainhistream,false);
	    		BASS.BASS_ChannelStop(mainlostream);
	    		BASS.BASS_ChannelStop(mainmedstream);
    		}
    	}
    }
    
    /**
     * Stops all three main streams, plays the trail-off from its start and drops the foreground
     * notification.
     */
    public void stopFan()
    {
		BASS.BASS_ChannelStop(mainhistream);
		BASS.BASS_ChannelStop(mainmedstream);
		BASS.BASS_ChannelStop(mainlostream);
		BASS.BASS_ChannelPlay(offstream,true);
        stopForeground(true);
    }
    
    //play fan click
    public void playclick()
    {
        BASS.BASS_ChannelPlay(clickstream,false);
    }
    
    public class LocalBinder extends Binder {
        /**
         * Hands back this service instance, so clients in the same process call it without IPC.
         */
        public BackgroundSoundService getServerInstance() {
            return BackgroundSoundService.this;
        }
    }
    
    @Override
    public void onDestroy() {
        // Delegates to destroy, which frees BASS before calling super.onDestroy.
        destroy();
    }
    
    public void destroy()
    {
    	// Releases every stream created in onCreate; the handle fields keep their old values.
    	BASS.BASS_Free();
    	super.onDestroy();
    }
}
