/*
 * One point on a path: a position along it and the value there. A path samples its keyframes by
 * pushing them into a PathTarget, either one alone through applyTo or a pair through interpolate,
 * and resolve produces a scaled copy.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Sampleable;

/**
 * A value at a position on a path.
 */
public class Keyframe implements Sampleable {

    public final float position;
    private final float value;

    public Keyframe(float position, float value) {
        this.position = position;
        this.value = value;
    }

    /**
     * Boxes the float into a Float on each call.
     */
    public Float getValue() {
        return value;
    }

    public void applyTo(PathTarget target) {
        // From and to are equal, so any fraction, eased or not, yields this value.
        target.apply(value, value, 0);
    }

    /**
     * Pushes the value between this keyframe and the next at the given position.
     */
    public void interpolate(Keyframe next, float on, PathTarget target) {
        // The fraction is local to this pair; keyframes at 0.5 and 1 sampled at 0.75 give 0.5.
        target.apply(value, next.value, (on - position) / (next.position - position));
    }

    /**
     * Scales the value. Returns this same keyframe when that leaves the value unchanged.
     */
    public Keyframe resolve(float on) {
        final float scaled = value * on;
        // A value of 100 with 2 gives a new keyframe with 200, while a factor of 1 or a value of 0
        // returns this same instance.
        return scaled == value ? this : new Keyframe(position, scaled);
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        // Returns a new wrapper on each call, and the keyframe's own value plays no part in it.
        return new Interpolator(target);
    }
}
