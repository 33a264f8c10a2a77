/*
 * Interpolates between a start and an end keyframe by their positions, holding each end outside
 * that span. For example, with start at 0.2 and end at 0.8, an input of 0.1 applies start, 0.9
 * applies end, and 0.5 interpolates.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

class TwoPointPath extends CachedPath {

    private final Keyframe start;
    private final Keyframe end;

    /**
     * Constructor.
     *
     * @param start the starting point.
     * @param end   the ending point.
     */
    public TwoPointPath(Keyframe start, Keyframe end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        // The interpolator comes from the start keyframe.
        return start.getInterpolator(target);
    }

    @Override
    public boolean isRepeating() {
        return true;
    }

    @Override
    public void apply(float on, PathTarget state) {
        // The checks are inclusive, so an input equal to a keyframe position applies that keyframe
        // directly without interpolating.
        if (on <= start.position) {
            start.applyTo(state);
        } else if (on >= end.position) {
            end.applyTo(state);
        } else {
            start.interpolate(end, on, state);
        }
    }

    @Override
    protected Path computeAt(float on) {
        final Keyframe nStart = start.resolve(on);
        final Keyframe nEnd = end.resolve(on);
        // This instance is reused when neither keyframe changed, so CachedPath stores the same
        // path for that value.
        return nStart != start || nEnd != end ? new TwoPointPath(nStart, nEnd) : this;
    }

}
