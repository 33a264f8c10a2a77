package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;

import java.util.List;

/**
 * Default modifier implementation.
 */
abstract class BaseModifier implements Modifier {

    protected final AnimationTrack spec;
    private final ModifierData source;

    private int state = STATE_INACTIVE;
    protected Path path;
    protected Interpolator interpolator;

    /**
     * isActive is true for both ACTIVE and FINISHED, so a finished modifier still reports active
     * until an update clears it.
     */
    private static final int STATE_INACTIVE = 0;
    private static final int STATE_FINISHED = 1;
    private static final int STATE_ACTIVE = 2;

    /**
     * Constructor.
     *
     * @param spec  the animation spec.
     * @param parse the source modifier arguments.
     */
    public BaseModifier(AnimationTrack spec, ModifierArgs parse) {
        this.spec = spec;
        this.source = parse.getData();
        // Sets path and interpolator before the first update can use them.
        updatePath();
    }

    private void updatePath() {
        Path p = spec.getCurrent();
        // The interpolator is rebuilt only when a different path object is current; the comparison
        // is by identity, not equality.
        if (path != p) {
            path = p;
            interpolator = path.getInterpolator(source.createTarget(spec.easing));
        }
    }

    /**
     * Gets the ModifierData source.
     *
     * @return returns the modifier data by which this model was created.
     */
    public ModifierData getSource() {
        return source;
    }

    /**
     * Gets the frames of the animation track.
     *
     * @return the frames.
     */
    public List getPoints() {
        return spec.frames;
    }

    /**
     * Checks to see if this modifier is active,
     * default state is not active.
     * Active is set when the animation begins and unset
     * by the first update after it has ended.
     *
     * @return true if there is an animation for this modifier running.
     */
    public boolean isActive() {
        return state != STATE_INACTIVE;
    }

    /**
     * Checks to see if this modifier is finished,
     * finished is set when the animation ends.
     *
     * @return true if the modifiers animation is finished.
     */
    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    @Override
    public final boolean update(ParameterStore store) {
        switch (state) {
            // FINISHED gives one more true return without applying anything; the update after that
            // returns false.
            case STATE_FINISHED: {
                // Finalize animation.
                synchronized (this) {
                    // Checked again under the lock so that a begin racing this update, which sets
                    // ACTIVE, is not overwritten with INACTIVE.
                    if (state == STATE_FINISHED) {
                        state = STATE_INACTIVE;
                    }
                }
                return true;
            }
            case STATE_INACTIVE:
                return false;
            default:
                apply(store);
                return true;
        }
    }

    /**
     * Apply the ParameterStore and get the changes for the path.
     * Gets called by {@link #update(ParameterStore)} while the modifier is active.
     *
     * @param store the parameter and animation store.
     */
    protected abstract void apply(ParameterStore store);

    @Override
    public synchronized void begin() {
        state = STATE_ACTIVE;
    }

    @Override
    public synchronized void end() {
        // Only an active modifier moves to FINISHED, so end has no effect while inactive or
        // already finished.
        if (state == STATE_ACTIVE) {
            state = STATE_FINISHED;
        }
    }

    @Override
    public void setRange(float from, float to) {
        spec.update(from, to);
        // spec.update may change the current path, so path and interpolator are refreshed after
        // it.
        updatePath();
    }

}
