package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * Time based animation implementation for {@link Modifier}.
 */
class AnimationModifier extends ValueModifier {

    private long startTime = 0;

    /**
     * Constructor.
     *
     * @param spec the animation spec.
     * @param parse the source modifier arguments.
     */
    public AnimationModifier(AnimationTrack spec, ModifierArgs parse) {
        super(spec, parse);
    }

    @Override
    public void begin() {
        super.begin();
        // The store's ANIMATION value is subtracted from this start, so both must use the same
        // uptime clock.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected float sample(ParameterStore store) {
        // Sampling using elapsed time.
        long clock = store.getLong(ModifierType.ANIMATION);
        // Example: duration 1000 and 2500 ms elapsed give rate 2.5, repeat 2 and a sample of 0.5.
        final float rate = (clock - startTime) / (float) spec.duration;

        // Handle repeats
        final int repeat = (int) rate;
        float retVal;
        // With repeatCount 1 this ends once repeat reaches 2, after two full cycles.
        if (repeat > spec.repeatCount && spec.repeatCount != -1) {
            // A repeat count of -1 repeats indefinitely and never ends here.
            end();
            // The final sample is 1, which leaves the path at its end.
            retVal = 1;
        } else {
            retVal = rate - repeat;
        }
        return retVal;
    }
}
