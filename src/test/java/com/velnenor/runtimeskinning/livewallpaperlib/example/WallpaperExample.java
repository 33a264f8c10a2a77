/*
 * Wires a complete wallpaper onto a dispatcher and prints what the render loop produces as input
 * arrives. Two ModifierData objects stand for the sprite's x and y, and the parser lambda hands
 * them out by axis. Two tracks are built with PathFactory, AnimationTrack and ModifierFactory: one
 * tied to the wallpaper offset and begun on create, one an animation begun by a screen touch. An
 * OpenUrlAction overlay reacts to touches on the sprite. Time is moved with ShadowSystemClock, and
 * the real sleeps in show let the loop's own thread publish values before they are printed.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.AnimationMode;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Easing;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.TouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.WallpaperEventDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners.OpenUrlAction;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.ModifierFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.parser.ModifierParser;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.PathFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * What a live wallpaper does with the library: one sprite that follows the wallpaper offset and
 * jumps when the screen is touched, and opens a page when it is touched itself. Robolectric stands
 * in for Android: run it with mvn -B test -Dtest=WallpaperExample.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {

    /**
     * The sprite id shared by the sprite trigger and the sprite touch event; both must match for
     * the action to fire.
     */
    private static final int SPRITE = 1;

    @Test
    public void run() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        // The wallpaper's GL surface: here it prints each render mode that the render loop sets.
        WallpaperEventDispatcher dispatcher = new WallpaperEventDispatcher(context, mode -> System.out.println("render mode " + mode));

        // The sprite's properties, one per axis, as the skin's parser hands them out.
        final ModifierData x = new ModifierData();
        final ModifierData y = new ModifierData();
        // Every axis other than X gets y, so the Y track drives y.
        ModifierParser parser = axis -> new ModifierArgs(axis == Axis.X ? x : y);

        // With offset following the path, the start offset of 0.5 gives x 240, and 0.75 gives 360.
        Path slide = PathFactory.create(Arrays.asList(new Keyframe(0, 0), new Keyframe(1, 480)));
        // Begins on ON_CREATE, which the dispatcher fires on resume, so x follows the offset from
        // the first tick.
        RenderState onCreate = new RenderState(EventType.ON_CREATE, true, new int[]{0});
        dispatcher.addRenderable(ModifierFactory.create(new AnimationTrack(Axis.X, ModifierType.WALLPAPER_OFFSET,
                AnimationMode.ABSOLUTE, Easing.LINEAR, 0, 0, Arrays.asList(onCreate), slide), parser));

        // Starts and ends at 300 and passes 100 halfway, so y should read 100 at 500 ms and 300
        // again at 1000 ms.
        Path jump = PathFactory.create(Arrays.asList(new Keyframe(0, 300), new Keyframe(0.5f, 100), new Keyframe(1, 300)));
        RenderState onTouch = new RenderState(EventType.ON_SCREEN_TOUCH_DOWN, true, new int[]{0});
        // The 1000 ms duration, together with the repeat count of 0, gives a single play.
        dispatcher.addRenderable(ModifierFactory.create(new AnimationTrack(Axis.Y, ModifierType.ANIMATION,
                AnimationMode.ABSOLUTE, Easing.EASE_IN_OUT, 1000, 0, Arrays.asList(onTouch), jump), parser));

        OpenUrlAction openPage = new OpenUrlAction(context, Uri.parse("https://example.com/"));
        // Only a touch-down event carrying sprite id 1 triggers the action.
        openPage.addListener(new RenderState(EventType.ON_SPRITE_TOUCH_DOWN, true, new int[]{SPRITE}));
        dispatcher.addOverlay(openPage);

        // Resume fires ON_CREATE and starts the loop, so the first show already sees the offset
        // track applied.
        dispatcher.onResume();
        show("resumed", x, y);
        dispatcher.onOffsetChanged(0.75f);
        show("scrolled to 0.75", x, y);
        // A touch down fires ON_SCREEN_TOUCH_DOWN, which begins the jump animation at the current
        // uptime.
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, 200, 300));
        for (int ms = 250; ms <= 1000; ms += 250) {
            // Moves the uptime that the animation clock reads, in four steps of 250 ms that cover
            // the 1000 ms play.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            show(ms + " ms after the touch", x, y);
        }
        // The action starts its activity during this call, so the next line can read the started
        // intent at once.
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, SPRITE));
        System.out.println("sprite touched, opened " + shadowOf(context).getNextStartedActivity().getData());
        // Pausing unregisters the sensor listener, and release then ends the dispatcher's use.
        dispatcher.onPause();
        dispatcher.release();
    }

    /**
     * Gives the render loop time to tick, then prints the values that the sprite's renderer draws.
     */
    private static void show(String when, ModifierData x, ModifierData y) throws InterruptedException {
        // The 100 ms real sleep covers several ticks of about 16 ms each; advancing the shadow
        // clock alone does not run the loop.
        Thread.sleep(100);
        System.out.println(when + ": x " + x.getValue() + ", y " + y.getValue());
    }
}
