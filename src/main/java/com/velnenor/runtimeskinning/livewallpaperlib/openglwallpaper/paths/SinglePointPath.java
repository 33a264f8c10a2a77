/*
 * Holds one keyframe that is applied whatever the input value. Because isRepeating() is false,
 * PathFactory.repeat() returns it unwrapped.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

class SinglePointPath extends CachedPath {

    private final Keyframe segment;

    /**
     * Constructor.
     *
     * @param segment the point.
     */
    public SinglePointPath(Keyframe segment) {
        this.segment = segment;
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        return segment.getInterpolator(target);
    }

    @Override
    public boolean isRepeating() {
        // This makes ModifierFactory treat it as one-shot, unless the track is an animation whose
        // repeat count is not -1.
        return false;
    }

    @Override
    public void apply(float on, PathTarget state) {
        // The input is ignored; the keyframe's state is pushed every time.
        segment.applyTo(state);
    }

    @Override
    protected Path computeAt(float on) {
        Keyframe nSegment = segment.resolve(on);
        // A new path is created only when resolving changed the keyframe.
        return nSegment != segment ? new SinglePointPath(nSegment) : this;
    }
}
