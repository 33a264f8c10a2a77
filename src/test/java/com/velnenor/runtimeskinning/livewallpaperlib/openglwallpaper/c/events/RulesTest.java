/*
 * Checks, against the dispatcher and helpers inherited from DispatcherFixture, the rules the
 * wallpaper event code keeps: when the store marks the dispatcher dirty, when the renderer writes
 * the clock, the order and targeting of callbacks, and how the render loop switches modes. It also
 * checks what values paths, repeats and easings give and which modifier class is chosen. Time
 * moves only through advanceClock, so each result depends on the order in which a test advances
 * the clock and fires events.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.AnimationMode;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Easing;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.events.rendering.Renderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners.WallpaperListener;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.PathFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules that the jobs rest on, by part: the store, the dispatcher and its loop, the paths and
 * the modifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends DispatcherFixture {

    @Test
    public void storeRaisesChangesForNewValuesOnly() {
        // This first write leaves the dirty flag clear, so it must not count as a change; only the
        // different value -2.7 sets the flag.
        dispatcher.values.setFloat(ModifierType.TILT_Y, 0.5f);
        assertFalse(dispatcher.dirtyFlag.get());
        dispatcher.values.setFloat(ModifierType.TILT_Y, -2.7f);
        assertTrue(dispatcher.dirtyFlag.get());
        // Reading -2.7 as a long gives -2, so the read truncates toward zero; flooring would give
        // -3.
        assertEquals(-2, dispatcher.values.getLong(ModifierType.TILT_Y));
    }

    @Test
    public void rendererWritesTheClockOnlyWhenMarkedOrRead() {
        Renderer renderer = dispatcher.renderer;
        ParameterStore store = dispatcher.values;
        // A mark followed by applyValues writes the current uptime into the store.
        renderer.markDirty(ModifierType.ANIMATION);
        renderer.applyValues(store);
        final long marked = SystemClock.uptimeMillis();
        assertEquals(marked, store.getLong(ModifierType.ANIMATION));
        advanceClock(100);
        // With no new mark, 100 ms later the stored time is unchanged.
        renderer.applyValues(store);
        assertEquals(marked, store.getLong(ModifierType.ANIMATION));
        // Passing the type's changeFlag to applyChanges counts as a mark, so the next apply writes
        // marked + 100.
        renderer.applyChanges(ModifierType.ANIMATION.changeFlag);
        renderer.applyValues(store);
        assertEquals(marked + 100, store.getLong(ModifierType.ANIMATION));
        advanceClock(100);
        // After reset, a further 100 ms writes nothing new, and CLOCK_REPEAT reads 0.
        renderer.reset();
        renderer.applyValues(store);
        assertEquals(marked + 100, store.getLong(ModifierType.ANIMATION));
        assertEquals(0, store.getLong(ModifierType.CLOCK_REPEAT));
    }

    @Test
    public void endCallbacksRunBeforeBeginCallbacks() {
        // Calls records each callback by name in call order; the trigger built with true records
        // "begin" and the one with false records "end".
        Calls renderer = new Calls();
        WallpaperListener listener = new WallpaperListener(renderer);
        listener.addListener(trigger(EventType.ON_SCREEN_TOUCH_DOWN, true, 0));
        listener.addListener(trigger(EventType.ON_SCREEN_TOUCH_DOWN, false, 0));
        dispatcher.addOverlay(listener);
        // One down event fires both listeners, and "end" comes first even though its listener was
        // added second.
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, 0, 0));
        assertEquals(Arrays.asList("end", "begin"), renderer.made);
    }

    @Test
    public void spriteTouchesReachTheirSpriteOnly() {
        Calls renderer = new Calls();
        WallpaperListener listener = new WallpaperListener(renderer);
        listener.addListener(trigger(EventType.ON_SPRITE_TOUCH_DOWN, true, SPRITE));
        listener.addListener(trigger(EventType.ON_SPRITE_TOUCH_UP, false, SPRITE));
        dispatcher.addOverlay(listener);
        // A sprite id one past SPRITE reaches neither trigger, so nothing is recorded.
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, SPRITE + 1));
        assertEquals(Arrays.asList(), renderer.made);
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_DOWN, SPRITE));
        dispatcher.onSpriteTouchEvent(new SpriteTouchEvent(MotionEvent.ACTION_UP, SPRITE));
        assertEquals(Arrays.asList("begin", "end"), renderer.made);
    }

    @Test
    public void loopIdlesToWhenDirtyAndComesBackOnRequestRender() throws InterruptedException {
        // The path runs from 0 to 100, and the ON_CREATE trigger starts it without any touch.
        ModifierData data = add(ModifierType.WALLPAPER_OFFSET, 0, 0, path(0, 0, 1, 100), trigger(EventType.ON_CREATE, true, 0));
        dispatcher.onResume();
        await(() -> data.getValue() == 50 && lastMode() == RenderMode.CONTINOUSLY);
        // Quiet ticks use up the idle budget as the clock moves on.
        await(() -> {
            advanceClock(20);
            return lastMode() == RenderMode.WHEN_DIRTY;
        });
        // One request is enough to put the loop back into continuous mode.
        dispatcher.requestRender();
        await(() -> lastMode() == RenderMode.CONTINOUSLY);
    }

    @Test
    public void steppedPathsTakeTheFirstOfEachPairAtItsPosition() {
        // The points are (position, value) pairs: (0,10), (0,20), (0.5,20), (0.5,30), (1,30),
        // (1,40). At a shared position the first of the pair wins, a span whose ends match holds
        // its value, and past the last position the last value (40) holds.
        Path stepped = path(0, 10, 0, 20, 0.5f, 20, 0.5f, 30, 1, 30, 1, 40);
        assertEquals(10, valueAt(stepped, 0), 0);
        assertEquals(20, valueAt(stepped, 0.25f), 0);
        assertEquals(20, valueAt(stepped, 0.5f), 0);
        assertEquals(30, valueAt(stepped, 0.75f), 0);
        assertEquals(30, valueAt(stepped, 1), 0);
        assertEquals(40, valueAt(stepped, 1.5f), 0);
        // Pairs whose values do not join make a path that interpolates.
        assertEquals(22.5f, valueAt(path(0, 10, 0, 20, 1, 25, 1, 30), 0.5f), 0);
    }

    @Test
    public void repeatsMeetCycleBoundariesByDirection() {
        Path moving = path(0, 0, 1, 100);
        // With two plain repeats, 0.5 is the end of the first cycle, so it takes that cycle's end
        // value of 100.
        assertEquals(100, valueAt(PathFactory.repeat(moving, 2), 0.5f), 0);
        assertEquals(100, valueAt(PathFactory.mirrorRepeat(moving, 2), 0.5f), 0);
        // With four mirrored repeats, 0.5 ends the second cycle, which runs downward to 0.
        assertEquals(0, valueAt(PathFactory.mirrorRepeat(moving, 4), 0.5f), 0);
        assertEquals(0, valueAt(PathFactory.mirrorRepeat(moving, 2), 1), 0);
        // Three mirrored cycles end on an upward one, so 1 gives 100, where two end at 0.
        assertEquals(100, valueAt(PathFactory.mirrorRepeat(moving, 3), 1), 0);
    }

    @Test
    public void easingsCurveTheFraction() {
        // All four numbers fit a quadratic curve: 0.5² = 0.25, and 1 - 0.5² = 0.75.
        assertEquals(0.25f, Easing.EASE_IN.ease(0.5f), 0);
        assertEquals(0.75f, Easing.EASE_OUT.ease(0.5f), 0);
        assertEquals(0.125f, Easing.EASE_IN_OUT.ease(0.25f), 0);
        assertEquals(0.875f, Easing.EASE_IN_OUT.ease(0.75f), 0);
    }

    @Test
    public void animationOnAStillPathIsOneShotOnlyWhenItRepeatsForever() {
        Path still = path(0, 1);
        // A single-point path with a repeat of -1 becomes a OneShotModifier, but the same path
        // with a repeat of 0 does not.
        assertEquals("OneShotModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.ANIMATION, 100, -1, still)).getClass().getSimpleName());
        assertEquals("AnimationModifier", create(track(Axis.X, AnimationMode.ABSOLUTE, ModifierType.ANIMATION, 100, 0, still)).getClass().getSimpleName());
    }

    @Test
    public void animationRepeatingForeverNeverEnds() throws InterruptedException {
        ModifierData data = add(ModifierType.ANIMATION, 1000, -1, path(0, 0, 1, 100), trigger(EventType.ON_SCREEN_TOUCH_UP, true, 0));
        dispatcher.onResume();
        dispatcher.onTouchEvent(new TouchEvent(MotionEvent.ACTION_UP, 0, 0));
        // With 1000 ms cycles, 10250 ms is ten whole cycles plus 250 ms, a fraction of 0.25, which
        // gives a value of 25 on the 0-to-100 path.
        advanceClock(10250);
        await(() -> data.getValue() == 25);
    }
}
