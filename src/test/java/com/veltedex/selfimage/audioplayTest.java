/*
 * Drives the audioplay activity under Robolectric. launch registers fake durations for three raw
 * audio resources, builds the activity through setup, and reads its private players mpCave, mpWind
 * and mpFire by reflection so their shadows can be inspected. The helpers wrap clicking, key
 * dispatch and advancing the main looper's clock, so a test can check state after timed work has
 * run. Every test gets a fresh activity from launch, so no player, view or ad state carries over
 * between tests.
 */
package com.veltedex.selfimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class audioplayTest {

    private ActivityController<audioplay> controller;
    private audioplay activity;
    private AudioManager audioManager;

    @Before
    public void launch() {
        // The host's media: what a device decodes from res/raw, Robolectric is told.
        addMedia(R.raw.cavecave, 2000);
        // The cave track is 2000 ms and the loops are 1000 ms, so wait(3) outlasts the cave track;
        // the 0 is the preparation delay, so preparing completes without waiting. Registration has
        // to come before buildActivity, because the players are set up during setup.
        addMedia(R.raw.windy, 1000);
        addMedia(R.raw.firesound, 1000);
        controller = Robolectric.buildActivity(audioplay.class).setup();
        activity = controller.get();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static void addMedia(int resId, int duration) {
        // The shadow matches a player's source by this exact URI string, so the package name and
        // the numeric id form must match the way the players open their resources.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.veltedex.selfimage/" + resId),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    private MediaPlayer player(String name) {
        // The field is looked up by name at run time, so renaming a player field in audioplay
        // breaks these tests only when they run, not when they compile.
        return ReflectionHelpers.getField(activity, name);
    }

    private void assertVolume(String name, float volume) {
        // A delta of 0 demands exact equality, which holds for the expected volumes such as 0.5
        // and 0.25.
        assertEquals(volume, shadowOf(player(name)).getLeftVolume(), 0f);
        assertEquals(volume, shadowOf(player(name)).getRightVolume(), 0f);
    }

    private static int image(View button) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so comparing it
        // with R.drawable ids tells which image the button shows.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertPanels(int fire, int fireImage, int wind, int windImage) {
        assertEquals(fire, activity.findViewById(R.id.seekBar3).getVisibility());
        assertEquals(fire, activity.findViewById(R.id.textsick).getVisibility());
        assertEquals(fireImage, image(activity.findViewById(R.id.btn3)));
        assertEquals(wind, activity.findViewById(R.id.seekBar4).getVisibility());
        assertEquals(wind, activity.findViewById(R.id.textsick1).getVisibility());
        assertEquals(windImage, image(activity.findViewById(R.id.btn4)));
    }

    private void assertPlaying(boolean cave, boolean loops) {
        assertEquals(cave, player("mpCave").isPlaying());
        assertEquals(loops, player("mpWind").isPlaying());
        assertEquals(loops, player("mpFire").isPlaying());
    }

    private void assertReleased() {
        for (String name : new String[] {"mpCave", "mpWind", "mpFire"}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(name)).getState());
        }
    }

    private static void wait(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task that falls due,
        // including completion callbacks and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean press(int keyCode) {
        // Only ACTION_DOWN is sent, and the result is whether the activity consumed the key; an
        // unhandled key gives false.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void openingTheScreenStartsThePlayersAndTheMusicSlider() {
        assertTrue(activity.findViewById(R.id.btn2) instanceof AppCompatImageButton);
        SeekBar music = activity.findViewById(R.id.seekBar2);
        assertTrue(music instanceof AppCompatSeekBar);
        assertPlaying(true, true);
        for (String loop : new String[] {"mpWind", "mpFire"}) {
            assertTrue(player(loop).isLooping());
            assertVolume(loop, 0f);
        }
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.getMax());
        assertEquals(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), music.getProgress());
        assertEquals(R.drawable.btnpause, image(activity.findViewById(R.id.btn2)));
        // At launch both side panels are hidden and both buttons show their unclicked images.
        assertPanels(View.INVISIBLE, R.drawable.yassfire, View.INVISIBLE, R.drawable.yasswind);
    }

    @Test
    public void playPausePausesAllThreeOnlyWhileAllThreePlay() {
        click(R.id.btn2);
        assertPlaying(false, false);
        assertEquals(R.drawable.btnplay, image(activity.findViewById(R.id.btn2)));
        click(R.id.btn2);
        assertPlaying(true, true);
        assertEquals(R.drawable.btnpause, image(activity.findViewById(R.id.btn2)));
        // After 3 s the 2000 ms cave track has completed, while the looping players keep playing.
        wait(3); // the cave track has ended, the loops go on
        assertPlaying(false, true);
        // With only the loops playing, the button resumes all three players instead of pausing.
        click(R.id.btn2);
        assertPlaying(true, true);
        assertEquals(R.drawable.btnpause, image(activity.findViewById(R.id.btn2)));
    }

    @Test
    public void fireButtonShowsItsSliderAndHidesTheWindOne() {
        // Opening the wind panel first proves that the fire button hides it.
        click(R.id.btn4);
        click(R.id.btn3);
        assertPanels(View.VISIBLE, R.drawable.yassfireclick, View.INVISIBLE, R.drawable.yasswind);
        click(R.id.btn3);
        assertPanels(View.INVISIBLE, R.drawable.yassfire, View.INVISIBLE, R.drawable.yasswind);
    }

    @Test
    public void windButtonShowsItsSliderAndHidesTheFireOne() {
        click(R.id.btn3);
        click(R.id.btn4);
        assertPanels(View.INVISIBLE, R.drawable.yassfire, View.VISIBLE, R.drawable.yasswindclick);
        click(R.id.btn4);
        assertPanels(View.INVISIBLE, R.drawable.yassfire, View.INVISIBLE, R.drawable.yasswind);
    }

    @Test
    public void fireButtonShowsALoadedInterstitialOnEveryOtherClick() {
        // The activity's own ad is kept because it already holds the activity's listener, and the
        // stub marked it loaded as soon as loadAd was called.
        final InterstitialAd ad = activity.mInterstitialAd;
        activity.mInterstitialAd = new InterstitialAd(activity); // nothing loaded yet
        click(R.id.btn3);
        wait(1);
        // With the ad never loaded, a click leaves clickNumber at 0.
        assertEquals(0, activity.clickNumber);
        final List<String> calls = new ArrayList<>();
        // The wrapper forwards to the kept ad, so loaded state and the listener stay there; its
        // own listener is never set, so show has to be forwarded.
        activity.mInterstitialAd = new InterstitialAd(activity) {
            @Override public boolean isLoaded() { return ad.isLoaded(); }
            @Override public void loadAd(AdRequest request) { calls.add("load"); ad.loadAd(request); }
            @Override public void show() { calls.add("show"); ad.show(); }
        };
        click(R.id.btn3);
        // Nothing is called during the click itself, so the show must wait on the looper; wait(1)
        // lets it run.
        assertEquals(0, calls.size());
        wait(1);
        // The stub's show calls onAdClosed at once, and the activity's listener then reloads
        // through the wrapper, which is why "load" follows "show".
        assertEquals(Arrays.asList("show", "load"), calls); // closed, so a new one is loaded
        click(R.id.btn3);
        wait(1);
        // The second click adds no calls and the third adds two, so the ad is shown only on every
        // other click.
        assertEquals(2, calls.size());
        click(R.id.btn3);
        wait(1);
        assertEquals(4, calls.size());
    }

    @Test
    public void fireAndWindSlidersSetTheirLoopsVolume() {
        ((SeekBar) activity.findViewById(R.id.seekBar3)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.seekBar4)).setProgress(25);
        // Progress is divided by 100 to give the volume: 50 gives 0.5 and 25 gives 0.25, and each
        // value is applied to both channels.
        assertEquals("50", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
        assertVolume("mpFire", 0.5f);
        assertEquals("25", ((TextView) activity.findViewById(R.id.text2)).getText().toString());
        assertVolume("mpWind", 0.25f);
    }

    @Test
    public void musicSliderSetsTheMusicVolume() {
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(3);
        // setProgress from code still reaches the activity's listener, which writes the value to
        // the music stream.
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeKeysMoveTheMusicSliderWithinItsRange() {
        SeekBar music = activity.findViewById(R.id.seekBar2);
        music.setProgress(5);
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
        // Starting from 5, the up key raises the stream to 6, and the down key brings both the
        // slider and the stream back to 5.
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, music.getProgress());
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        music.setProgress(music.getMax());
        press(KeyEvent.KEYCODE_VOLUME_UP);
        // At the maximum, a further up key leaves the slider and the stream clamped at the
        // maximum.
        assertEquals(music.getMax(), music.getProgress());
        assertEquals(music.getMax(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(press(KeyEvent.KEYCODE_A));
    }

    @Test
    public void backFinishesAndReleasesThePlayers() {
        press(KeyEvent.KEYCODE_BACK);
        // The up event is needed too, because Activity handles back when the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Release is checked without moving the controller through its lifecycle, so the back
        // handling alone must leave all three players in state END.
        assertReleased();
    }

    @Test
    public void leavingThePausedScreenReleasesThePlayers() {
        click(R.id.btn2);
        press(KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // This drives the full lifecycle after a paused back, so release must also reach END when
        // the players are paused.
        controller.pause().stop().destroy();
        assertReleased();
    }
}
