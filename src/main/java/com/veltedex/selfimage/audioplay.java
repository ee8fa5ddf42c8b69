/*
 * Plays three ambient sound loops on one Android screen and lets the user mix them. On creation
 * the cave track starts once at the player's default volume, and the wind and fire tracks start
 * muted and looping. Buttons pause or resume all three, and toggle which of two sliders is shown;
 * each slider maps its progress to one player's volume. A third slider and the hardware volume
 * keys drive the system music stream through AudioManager. Banner and interstitial ads load
 * alongside, and the three players are shared fields released when the screen is left or
 * destroyed.
 */
package com.veltedex.selfimage;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class audioplay extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private ImageButton btnFire, btnWind;
    private AdView AdView;
    InterstitialAd mInterstitialAd;
    private MediaPlayer mpWind, mpFire, mpCave;
    private ImageButton btnPlay;
    /**
     * 0 means the next fire-button click may schedule an interstitial. It becomes 1 only when one
     * is actually scheduled, and the click after that resets it to 0.
     */
    int clickNumber = 0;
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    private SeekBar fireVolumeControl = null;
    private SeekBar windVolumeControl = null;
    private TextView fireVolumeTextView = null;
    private TextView windVolumeTextView = null;
    Typeface tpf2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audioplay);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Each time an interstitial is closed, a new one is requested, so one can be ready for a
        // later fire-button click.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }



        });
        requestNewInterstitial();

        final Button button = findViewById(R.id.btn1);
         final TextView txtFire = findViewById(R.id.textsick);
         final TextView txtWind = findViewById(R.id.textsick1);


        getApplicationContext();
        // No looping is set on the cave player, so it plays once to its end, unlike the wind and
        // fire players below.
        mpCave = MediaPlayer.create(audioplay.this, R.raw.cavecave);
        mpCave.start();


        initControls();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        btnPlay = this.findViewById(R.id.btn2);
        btnFire = findViewById(R.id.btn3);
        btnWind = findViewById(R.id.btn4);

        mpWind = MediaPlayer.create(this, R.raw.windy);

        mpFire = MediaPlayer.create(this, R.raw.firesound);
        // Wind and fire start at volume 0, so they run from the start but stay silent until their
        // slider raises the volume.
        mpWind.setVolume(0, 0);
        mpWind.start();
        mpWind.setLooping(true);
        mpFire.setVolume(0, 0);
        mpFire.start();
        mpFire.setLooping(true);


        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is paused only when all three players report playing. Once the
                // non-looping cave track has ended, its isPlaying is false, so a click takes the
                // else branch: start() replays the cave track from the beginning, and the other
                // two keep going.
                if (mpCave.isPlaying() && mpWind.isPlaying() && mpFire.isPlaying()) {
                    mpCave.pause();
                    mpWind.pause();
                    mpFire.pause();
                    btnPlay.setImageResource(R.drawable.btnplay);
                } else {
                    mpCave.start();
                    mpWind.start();
                    mpFire.start();
                    btnPlay.setImageResource(R.drawable.btnpause);
                }

            }

        });

        btnFire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show the interstitial on every other click, once it has loaded
                if (clickNumber <= 0) {
                    // If no ad has loaded yet, clickNumber stays 0, so the next click tries again
                    // instead of being counted.
                    if (mInterstitialAd.isLoaded()) {
                        Handler handler = new Handler();
                        // The ad is shown one second (1000 ms) after the click through a Handler
                        // on the main thread, so the slider toggle below happens first.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mInterstitialAd.show();

                            }

                        }, 1000);
                        clickNumber++;

                    }

                } else {
                    clickNumber = 0;
                }
                // fireVolumeControl and windVolumeControl are assigned further down in onCreate.
                // This listener only reads them on a click, after onCreate has returned. At most
                // one of the two slider and label pairs is visible at a time.
                if (fireVolumeControl.getVisibility() == View.VISIBLE) {
                    fireVolumeControl.setVisibility(View.INVISIBLE);
                    txtFire.setVisibility(View.INVISIBLE);
                    btnFire.setImageResource(R.drawable.yassfire);
                    windVolumeControl.setVisibility(View.INVISIBLE);
                    txtWind.setVisibility(View.INVISIBLE);
                    btnWind.setImageResource(R.drawable.yasswind);
                } else {
                    fireVolumeControl.setVisibility(View.VISIBLE);
                    txtFire.setVisibility(View.VISIBLE);
                    btnFire.setImageResource(R.drawable.yassfireclick);
                    windVolumeControl.setVisibility(View.INVISIBLE);
                    txtWind.setVisibility(View.INVISIBLE);
                    btnWind.setImageResource(R.drawable.yasswind);
                }
            }

        });
        btnWind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the fire-button logic with the roles swapped, but without any
                // interstitial handling.
                if (windVolumeControl.getVisibility() == View.VISIBLE) {
                    windVolumeControl.setVisibility(View.INVISIBLE);
                    txtWind.setVisibility(View.INVISIBLE);
                    btnWind.setImageResource(R.drawable.yasswind);
                    fireVolumeControl.setVisibility(View.INVISIBLE);
                    txtFire.setVisibility(View.INVISIBLE);
                    btnFire.setImageResource(R.drawable.yassfire);
                } else {
                    windVolumeControl.setVisibility(View.VISIBLE);
                    txtWind.setVisibility(View.VISIBLE);
                    btnWind.setImageResource(R.drawable.yasswindclick);
                    fireVolumeControl.setVisibility(View.INVISIBLE);
                    txtFire.setVisibility(View.INVISIBLE);
                    btnFire.setImageResource(R.drawable.yassfire);
                }
            }

        });


        fireVolumeControl = findViewById(R.id.seekBar3);
        fireVolumeTextView = findViewById(R.id.text1);

        fireVolumeControl.setOnSeekBarChangeListener
                (new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label shows the raw progress value, while the player receives that
                        // value divided by 100.
                        fireVolumeTextView.setText(String.valueOf(fireVolumeControl.getProgress()));
                        // Progress 50 sets 0.5 on both channels.
                        mpFire.setVolume(progress / 100f, progress / 100f);
                    }
                });

        windVolumeControl = findViewById(R.id.seekBar4);
        windVolumeTextView = findViewById(R.id.text2);

        windVolumeControl.setOnSeekBarChangeListener
                (new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        windVolumeTextView.setText(String.valueOf(windVolumeControl.getProgress()));
                        // Progress 25 sets 0.25 on both channels.
                        mpWind.setVolume(progress / 100f, progress / 100f);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If at least one of the players is still playing, all three are stopped and released here.
        // onDestroy releases them in any case, also after a pause or when the screen is recreated.
        if (mpWind.isPlaying() || mpFire.isPlaying() || mpCave.isPlaying()) {
            mpWind.stop();
            mpWind.release();
            mpFire.stop();
            mpFire.release();
            mpCave.stop();
            mpCave.release();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mpWind.release();
        mpFire.release();
        mpCave.release();
    }

    /**
     * Builds a default ad request and starts loading it into the shared interstitial. It is called
     * once from onCreate and again from onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Sets the system-volume slider to the music stream's range and current level. For example,
     * with a maximum of 15 and a current level of 7, the slider runs 0 to 15 and sits at 7.
     */
    private void initControls() {
        try {
            volumeSeekbar = findViewById(R.id.seekBar2);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The flags value 0 changes the stream volume without showing the system
                    // volume panel, so the slider is the only visible feedback.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            // Any exception during setup is only printed, so the slider may be left without a
            // range or listener.
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * The volume keys move the slider by one step, and the slider's own listener then sets the
     * stream volume. SeekBar clamps the progress, so pressing up at 15 of 15 stays at 15.
     * Returning true consumes these keys, so the system does not also change the volume. Any other
     * key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeSeekbar = findViewById(R.id.seekBar2);
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index + 1);
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index - 1);
            handled = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
