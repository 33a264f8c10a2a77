/*
 * Pushes a path's state once and then only reapplies it. The first active update applies position
 * 0 through the interpolator, later updates call reapply(), and setRange() forces a fresh apply.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * One shot implementation of {@link Modifier}.
 */
class OneShotModifier extends BaseModifier {

    /**
     * Set after the first apply; cleared by setRange() so the next update recomputes from the new
     * range.
     */
    private boolean applied;

    /**
     * Constructor.
     *
     * @param spec the animation spec.
     * @param parse the source modifier arguments.
     */
    public OneShotModifier(AnimationTrack spec, ModifierArgs parse) {
        super(spec, parse);
    }

    @Override
    protected void apply(ParameterStore store) {
        if (!applied) {
            // The position is fixed at 0 because ModifierFactory picks this class only for paths
            // that are not repeating.
            path.apply(0, interpolator);
            applied = true;
        } else {
            interpolator.reapply();
        }
    }

    @Override
    public ModifierType getType() {
        return null;
    }

    @Override
    public void setRange(float from, float to) {
        super.setRange(from, to);
        // Must follow super.setRange(), which swaps the path and interpolator, so the next apply
        // uses them.
        applied = false;
    }

}
