/*
 * Shared setup for the dispatcher tests. A fresh dispatcher is built for every test, with a
 * RenderSurface that records each mode it is given. Static helpers build paths, tracks, triggers
 * and modifiers from the library's own factories, and valueAt samples a path directly on the test
 * thread. Work on the render loop's thread is checked through await, which polls a condition, and
 * through advanceClock, which moves the shadow uptime.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.SensorManager;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.AnimationMode;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Easing;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.ModifierFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.PathFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.WallpaperRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A dispatcher with a RenderSurface that records the modes that it is given, and the helpers that
 * build paths, tracks and modifiers with the library's own classes.
 */
public abstract class DispatcherFixture {

    /**
     * The sprite id that the sprite triggers and SpriteTouchEvents in the tests share.
     */
    static final int SPRITE = 7;

    /**
     * The render loop's thread adds modes while the test thread reads them, so the list must
     * tolerate concurrent access.
     */
    final List<RenderMode> modes = new CopyOnWriteArrayList<RenderMode>();
    Application application;
    SensorManager sensors;
    WallpaperEventDispatcher dispatcher;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // modes::add serves as the RenderSurface, so every render mode change is appended in
        // order.
        dispatcher = new WallpaperEventDispatcher(application, modes::add);
    }

    @After
    public void tearDown() {
        // Reset comes before release, so every test ends from the same cleared state.
        dispatcher.reset();
        dispatcher.release();
    }

    /** A path through the given position and value pairs. */
    static Path path(float... positionsAndValues) {
        List<Keyframe> frames = new ArrayList<Keyframe>();
        // Values are read in pairs, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < positionsAndValues.length; i += 2) {
            frames.add(new Keyframe(positionsAndValues[i], positionsAndValues[i + 1]));
        }
        return PathFactory.create(frames);
    }

    static float valueAt(Path path, float on) {
        ModifierData data = new ModifierData();
        // The target is created with LINEAR, so the sample shows the path itself without any
        // easing.
        path.apply(on, data.createTarget(Easing.LINEAR));
        // Publishing right away lets the value be read on this thread without the render loop; for
        // example, path(0, 0, 1, 100) at 0.25 gives 25.
        data.apply();
        return data.getValue();
    }

    static AnimationTrack track(Axis axis, AnimationMode mode, ModifierType type, int duration, int repeatCount, Path path, RenderState... triggers) {
        // The mode comes before the input type here, in the opposite order from AnimationTrack's
        // constructor, and the easing is always LINEAR.
        return new AnimationTrack(axis, type, mode, Easing.LINEAR, duration, repeatCount, Arrays.asList(triggers), path);
    }

    static Modifier create(AnimationTrack track) {
        final ModifierData data = new ModifierData();
        // The data is not returned, because callers of this helper check only the modifier or its
        // track.
        return ModifierFactory.create(track, axis -> new ModifierArgs(data));
    }

    static RenderState trigger(EventType event, boolean begins, int id) {
        // Every trigger carries a single id: 0 for screen and create events, SPRITE for sprite
        // touches.
        return new RenderState(event, begins, new int[]{id});
    }

    /** Adds a modifier on the X axis to the dispatcher, and returns the data that it drives. */
    ModifierData add(ModifierType type, int duration, int repeatCount, Path path, RenderState... triggers) {
        final ModifierData data = new ModifierData();
        AnimationTrack track = track(Axis.X, AnimationMode.ABSOLUTE, type, duration, repeatCount, path, triggers);
        // The returned data is what the test later polls, because the modifier publishes into it
        // on the render loop's thread.
        dispatcher.addRenderable(ModifierFactory.create(track, axis -> new ModifierArgs(data)));
        return data;
    }

    RenderMode lastMode() {
        // Returns null until the loop has set a mode at least once.
        return modes.isEmpty() ? null : modes.get(modes.size() - 1);
    }

    /** Polls, for at most about five seconds, until the render loop's thread has met the condition. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 polls, 5 ms apart; the condition is evaluated once more for the assertion,
        // so a last-moment success still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
        }
        assertTrue("the render loop did not get there", condition.getAsBoolean());
    }

    static void advanceClock(long millis) {
        // Moves the uptime that Renderer stamps for ANIMATION and that TimedLoop measures ticks
        // with, without waiting in real time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    /** Calls made on a WallpaperRenderer, in order. */
    static class Calls implements WallpaperRenderer {
        /**
         * Filled by calls that the dispatcher makes on the test thread, so tests can compare it
         * right after each event.
         */
        final List<String> made = new ArrayList<String>();

        @Override
        public void begin() {
            made.add("begin");
        }

        @Override
        public void end() {
            made.add("end");
        }
    }
}
