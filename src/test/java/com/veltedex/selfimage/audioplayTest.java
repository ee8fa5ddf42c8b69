package com.veltedex.selfimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class audioplayTest {

    private audioplay activity;
    private AudioManager audioManager;

    @Before
    public void launch() {
        // The host's media: what a device decodes from res/raw, Robolectric is told.
        addMedia(R.raw.cavecave, 2000);
        addMedia(R.raw.windy, 1000);
        addMedia(R.raw.firesound, 1000);
        activity = Robolectric.buildActivity(audioplay.class).setup().get();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static void addMedia(int resId, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.veltedex.selfimage/" + resId),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    private MediaPlayer player(String name) {
        return ReflectionHelpers.getField(activity, name);
    }

    @Test
    public void openingTheScreenStartsThePlayersAndTheMusicSlider() {
        assertTrue(activity.findViewById(R.id.btn2) instanceof AppCompatImageButton);
        SeekBar music = activity.findViewById(R.id.seekBar2);
        assertTrue(music instanceof AppCompatSeekBar);
        assertTrue(player("mpbob").isPlaying());
        for (String loop : new String[] {"mp", "mp1"}) {
            assertTrue(player(loop).isPlaying());
            assertTrue(player(loop).isLooping());
            assertEquals(0f, shadowOf(player(loop)).getLeftVolume(), 0f);
            assertEquals(0f, shadowOf(player(loop)).getRightVolume(), 0f);
        }
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.getMax());
        assertEquals(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), music.getProgress());
        ImageButton play = activity.findViewById(R.id.btn2);
        assertEquals(R.drawable.btnpause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
