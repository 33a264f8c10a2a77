package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * Value driven implementation of {@link Modifier}.
 */
class ValueModifier extends BaseModifier {

    /**
     * NaN equals no value, so the first update always evaluates the path.
     */
    private float lastValue = Float.NaN;

    /**
     * Constructor.
     *
     * @param spec the animation spec.
     * @param parse the source modifier arguments.
     */
    public ValueModifier(AnimationTrack spec, ModifierArgs parse) {
        super(spec, parse);
    }

    @Override
    public ModifierType getType() {
        return spec.type;
    }

    @Override
    protected final void apply(ParameterStore store) {
        float value = sample(store);

        // An unchanged sample skips path evaluation and only reapplies the previous result.
        if (value == lastValue) {
            interpolator.reapply();
        } else {
            lastValue = value;
            path.apply(value, interpolator);
        }
    }

    /**
     * Gets sampled value.
     *
     * @param store parameter and animation store.
     * @return the parameter value sampled from animations or parameters.
     */
    protected float sample(ParameterStore store) {
        return store.getFloat(spec.type);
    }

    @Override
    public void setRange(float from, float to) {
        super.setRange(from, to);
        // Back to NaN so the next update evaluates the new range, even when the sample has not
        // changed.
        lastValue = Float.NaN;
    }
}
