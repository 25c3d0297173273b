package com.taldetor.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.taldetor.android.dressup.fairyprincess.DressupActivity;
import com.taldetor.android.util.SoundUtils;

public class SplashActivity extends Activity {
	/**
	 * Splash delay in milliseconds: 4000 is four seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 4000; 
	public static final String LOGTAG = "sin-spash";
	private MediaPlayer mediaPlayer;
	private final Handler handler = new Handler();
	
	private ProgressDialog progressDialog = null;
	
	public static final int REQUEST_GET_ACCOUTS = 123;

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        Log.d(L.LOGTAG, "Splash.onCreate()");

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        
        // Loads saved preferences once, so soundOn holds the stored setting when it is read below.
        if (!SinPreferenceManager.isLoaded) {
			SinPreferenceManager.loadPreferences(this);
		}
        
        // play splash screeen sound if enabled in settings
        if (SinPreferenceManager.soundOn) {
        	SoundUtils.getInstance().playFromResource(this, R.raw.appear);
        }
        

        /* The handler starts the Menu-Activity and closes this
         * Splash-Screen after some seconds, unless it is destroyed first.*/
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the Menu-Activity. */
                Intent mainIntent = new Intent(SplashActivity.this, DressupActivity.class);
                startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		System.gc();
		Log.d(L.LOGTAG, "Splash.onDestroy()");
	}
	
}
