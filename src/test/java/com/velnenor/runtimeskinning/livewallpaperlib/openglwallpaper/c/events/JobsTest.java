/*
 * Exercises each part of the library through the fixture's dispatcher, one behavior per test. The
 * first tests sample paths and tracks directly with valueAt. The middle tests add modifiers, feed
 * inputs or events, and poll with await until the render loop's thread has published the expected
 * value or render mode. The last tests check overlays and the lifecycle, meaning create-once,
 * pause, reset and release, by reading what the recording renderer and the shadow sensor manager
 * saw.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.AnimationMode;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners.OpenUrlAction;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners.WallpaperListener;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.ModifierFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.PathFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * One test per job of the library, run through the dispatcher, its render loop and the factories.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends DispatcherFixture {

    @Test
    public void pathFactoryPicksThePathForTheKeyframes() {
        // A single keyframe yields its value everywhere; here 42 at position 0.9.
        assertEquals(42, valueAt(path(0.5f, 42), 0.9f), 0);
        Path two = path(0, 0, 1, 100);
        assertEquals(25, valueAt(two, 0.25f), 0);
        // Past the last keyframe the value holds at the end, 100 at position 2.
        assertEquals(100, valueAt(two, 2), 0);
        // At 0.75 the path is halfway down the segment from 100 at 0.5 to 0 at 1, so the value is
        // 50.
        assertEquals(50, valueAt(path(0, 0, 0.5f, 100, 1, 0), 0.75f), 0);
        // Paired points step: 10 at 0, then 20 up to 1.
        assertEquals(20, valueAt(path(0, 10, 0, 20, 1, 20, 1, 30), 0.5f), 0);
    }

    @Test
    public void repeatsWrapMovingPathsOnly() {
        Path moving = path(0, 0, 1, 100);
        // Two plays of 0..100 put 0.6 at 0.2 into the second play, giving 20.
        assertEquals(20, valueAt(PathFactory.repeat(moving, 2), 0.6f), 0.001f);
        // The mirrored second play runs backwards, so 0.2 into it gives 100 − 20 = 80.
        assertEquals(80, valueAt(PathFactory.mirrorRepeat(moving, 2), 0.6f), 0.001f);
        // A repeat needs at least 2 plays and a mirror at least 1, judging by the counts that are
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> PathFactory.repeat(moving, 1));
        assertThrows(IllegalArgumentException.class, () -> PathFactory.mirrorRepeat(moving, 0));
        Path still = path(0, 5);
        // A single-keyframe path comes back unchanged, even with a count that would throw for a
        // moving path.
        assertSame(still, PathFactory.repeat(still, 1));
    }

    @Test
    public void rangesScaleTheKeyframesOfXAndYTracks() {
        Path fallback = path(0, 0, 1, 100);
        RenderState created = trigger(EventType.ON_CREATE, true, 0);
        AnimationTrack relative = track(Axis.X, AnimationMode.RELATIVE, ModifierType.WALLPAPER_OFFSET, 0, 0, fallback, created);
        AnimationTrack absolute = track(Axis.Y, AnimationMode.ABSOLUTE, ModifierType.WALLPAPER_OFFSET, 0, 0, fallback, created);
        AnimationTrack rotation = track(Axis.ROTATION, AnimationMode.RELATIVE, ModifierType.WALLPAPER_OFFSET, 0, 0, fallback, created);
        // Each create wraps the same track, so setRange changes the path that track.getCurrent
        // returns.
        create(relative).setRange(0.5f, 2);
        create(absolute).setRange(0.5f, 2);
        create(rotation).setRange(0.5f, 2);
        // The relative X track is scaled by the first factor: 100 × 0.5 = 50.
        assertEquals(50, valueAt(relative.getCurrent(), 1), 0);
        // The absolute Y track is scaled by the second factor: 100 × 2 = 200.
        assertEquals(200, valueAt(absolute.getCurrent(), 1), 0);
        // A rotation track ignores the range and keeps its original path.
        assertSame(fallback, rotation.getCurrent());
        create(relative).setRange(1, 3);
        // A factor of 1 leaves every keyframe as it is, matching Keyframe.resolve, and the track
        // keeps the very same path.
        assertSame(fallback, relative.getCurrent());
    }

    @Test
    public void tracksRefuseInvalidAttributes() {
        Path path = path(0, 0, 1, 100);
        // A track needs an axis.
        assertThrows(IllegalArgumentException.class, () -> track(null, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, 0, path));
        // −1 is allowed as a repeat count, as the last line shows, but anything lower is refused.
        assertThrows(IllegalArgumentException.class, () -> track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, -2, path));
        // An animation needs a positive duration, and a clock repeat refuses a negative one.
        assertThrows(IllegalArgumentException.class, () -> track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.ANIMATION, 0, 0, path));
        assertThrows(IllegalArgumentException.class, () -> track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.CLOCK_REPEAT, -1, 0, path));
        // A duration of 0 is accepted for an input that is not a clock.
        assertEquals(0, track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, -1, path).duration);
    }

    @Test
    public void modifierFactoryPicksTheModifierForTheTrack() {
        Path moving = path(0, 0, 1, 100);
        // A single-keyframe path yields a OneShotModifier, whatever the input type.
        assertEquals("OneShotModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, 0, path(0, 1))).getClass().getSimpleName());
        assertEquals("AnimationModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.ANIMATION, 100, 0, moving)).getClass().getSimpleName());
        assertEquals("ClockRepeatModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.CLOCK_REPEAT, 100, 0, moving)).getClass().getSimpleName());
        // A moving path on a plain input yields a ValueModifier, which follows the input's value.
        assertEquals("ValueModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, 0, moving)).getClass().getSimpleName());
        AnimationTrack track = track(Axis.ALPHA, AnimationMode.ABSOLUTE, ModifierType.TILT_X, 0, 0, moving);
        // A parser that returns null for the axis makes the factory throw SkinningException.
        assertThrows(SkinningException.class, () -> ModifierFactory.create(track, axis -> null));
    }

    @Test
    public void inputsDriveValueModifiersBegunOnCreate() throws InterruptedException {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must exist before onResume, because Renderer.resume registers only when it
        // finds an accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        Path path = path(0, 0, 1, 100);
        RenderState created = trigger(EventType.ON_CREATE, true, 0);
        ModifierData offset = add(ModifierType.WALLPAPER_OFFSET, 0, 0, path, created);
        ModifierData touch = add(ModifierType.TOUCH_LOCATION_Y, 0, 0, path, created);
        ModifierData tilt = add(ModifierType.TILT_X, 0, 0, path, created);
        dispatcher.onResume();
        dispatcher.onOffsetChanged(0.25f);
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_MOVE, 0.5f, 0.125f));
        // An x of half of g maps to a tilt of 0.75, so the value on the 0..100 path becomes 75.
        float[] tiltedRight = {SensorManager.GRAVITY_EARTH / 2, 0, SensorManager.GRAVITY_EARTH};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tiltedRight).build());
        // The expected values are the offset 0.25 → 25, the touch y 0.125 → 12.5 and the tilt 0.75
        // → 75, all published on the loop's thread.
        await(() -> offset.getValue() == 25 && touch.getValue() == 12.5f && tilt.getValue() == 75);
    }

    @Test
    public void animationPlaysRepeatsAndEnds() throws InterruptedException {
        // A repeat count of 1 gives two plays of 1000 ms each, begun by a touch down.
        ModifierData data = add(ModifierType.ANIMATION, 1000, 1, path(0, 0, 1, 100), trigger(EventType.ON_SCREEN_TOUCH_DOWN, true, 0));
        dispatcher.onResume();
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, 0, 0));
        advanceClock(250);
        // 250 ms into the first play gives 25, and the loop has switched to constant rendering.
        await(() -> data.getValue() == 25 && lastMode() == RenderMode.CONTINOUSLY);
        // The second of two plays.
        advanceClock(1250);
        // 1500 ms in total is 500 ms into the second play, which gives 50.
        await(() -> data.getValue() == 50);
        advanceClock(1000);
        // At 2500 ms both plays are over, so the value holds at the last keyframe, 100, and the
        // loop returns to WHEN_DIRTY.
        await(() -> data.getValue() == 100 && lastMode() == RenderMode.WHEN_DIRTY);
    }

    @Test
    public void clockRepeatFollowsTheWallClock() throws InterruptedException {
        // A 1000 ms clock repeat over 0..1000 makes the value equal to the milliseconds within the
        // current second.
        ModifierData data = add(ModifierType.CLOCK_REPEAT, 1000, 0, path(0, 0, 1, 1000), trigger(EventType.ON_CREATE, true, 0));
        dispatcher.onResume();
        // The value is the wall clock's milliseconds modulo 1000, at most a few ticks behind.
        BooleanSupplier followsTheClock = () -> Math.floorMod(System.currentTimeMillis() - Math.round(data.getValue()), 1000L) < 100;
        await(followsTheClock);
        // A real 300 ms later the value must still track the clock, which shows it keeps moving
        // rather than being set once.
        Thread.sleep(300);
        await(followsTheClock);
    }

    @Test
    public void oneShotAppliesItsPathWhenItsEventFires() throws InterruptedException {
        ModifierData data = add(ModifierType.WALLPAPER_OFFSET, 0, 0, path(0, 42), trigger(EventType.ON_SPRITE_TOUCH_UP, true, SPRITE));
        dispatcher.onResume();
        Thread.sleep(50);
        // Before its event the data still holds ModifierData's initial 0.
        assertEquals(0, data.getValue(), 0);
        // Action 1 is a touch up, which together with the matching id fires ON_SPRITE_TOUCH_UP.
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_UP, SPRITE));
        await(() -> data.getValue() == 42);
    }

    @Test
    public void openUrlActionOpensItsUriOrLogs() {
        Uri uri = Uri.parse("https://example.com/skin");
        OpenUrlAction action = new OpenUrlAction(application, uri);
        action.addListener(trigger(EventType.ON_SPRITE_TOUCH_DOWN, true, SPRITE));
        dispatcher.addOverlay(action);
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, SPRITE));
        // The activity is started during onSpriteTouchEvent, so it can be read without waiting.
        Intent started = shadowOf(application).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        // From here on an unresolvable intent makes startActivity fail, so the second touch must
        // take the logging branch.
        shadowOf(application).checkActivities(true);
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, SPRITE));
        // The action logs the failure instead of throwing, so the touch event returns normally.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Could not open url.".equals(log.msg)));
    }

    @Test
    public void wallpaperListenerBeginsAndEndsTheRenderer() {
        Calls renderer = new Calls();
        WallpaperListener listener = new WallpaperListener(renderer);
        // A trigger with begins true calls begin, and one with false calls end.
        listener.addListener(trigger(EventType.ON_SCREEN_TOUCH_DOWN, true, 0));
        listener.addListener(trigger(EventType.ON_SCREEN_TOUCH_UP, false, 0));
        dispatcher.addOverlay(listener);
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, 0, 0));
        // Overlays respond on the calling thread, so the list is checked without await.
        assertEquals(Arrays.asList("begin"), renderer.made);
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_UP, 0, 0));
        assertEquals(Arrays.asList("begin", "end"), renderer.made);
    }

    @Test
    public void lifecycleCreatesOncePausesResetsAndReleases() throws InterruptedException {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Calls first = new Calls();
        WallpaperListener listener = new WallpaperListener(first);
        listener.addListener(trigger(EventType.ON_CREATE, true, 0));
        dispatcher.addOverlay(listener);
        ModifierData data = add(ModifierType.WALLPAPER_OFFSET, 0, 0, path(0, 0, 1, 100), trigger(EventType.ON_CREATE, true, 0));
        dispatcher.onResume();
        // The first resume fires ON_CREATE: the default offset of 0.5 gives 50, and constant
        // rendering starts.
        await(() -> data.getValue() == 50 && lastMode() == RenderMode.CONTINOUSLY);
        // Resume registered exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        dispatcher.onPause();
        await(() -> lastMode() == RenderMode.WHEN_DIRTY);
        // Pause both idles the loop and unregisters the sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        dispatcher.onResume();
        // A second resume does not fire ON_CREATE again, so begin was called only once.
        assertEquals(Arrays.asList("begin"), first.made);

        dispatcher.reset();
        Calls second = new Calls();
        listener = new WallpaperListener(second);
        listener.addListener(trigger(EventType.ON_CREATE, true, 0));
        dispatcher.addOverlay(listener);
        // After reset, resume fires ON_CREATE again, but only for the newly added listener.
        dispatcher.onResume();
        assertEquals(Arrays.asList("begin"), first.made);
        assertEquals(Arrays.asList("begin"), second.made);
        dispatcher.release();
        // Release removes the sensor listener that the last resume registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
