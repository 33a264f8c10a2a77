package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * Cyclic animation implementation for {@link Modifier}.
 */
class ClockRepeatModifier extends AnimationModifier {

    /**
     * Constructor.
     *
     * @param spec the animation spec.
     * @param parse the source modifier arguments.
     */
    public ClockRepeatModifier(AnimationTrack spec, ModifierArgs parse) {
        super(spec, parse);
    }

    @Override
    protected float sample(ParameterStore store) {
        // Sampling time modulated over the repeat period.
        long clock = store.getLong(ModifierType.CLOCK_REPEAT);
        // Only the clock matters here; startTime and repeatCount are ignored. Example: duration
        // 1000 and clock 12345 give 345/1000 = 0.345.
        return (clock % spec.duration) / (float) spec.duration;
    }
}
