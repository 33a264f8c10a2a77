/*
 * Wraps a PathTarget, forwarding each value at once and keeping a copy to send again.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation;

/**
 * Passes each value on to its target and remembers the last, so that it can be passed on again.
 */
public class Interpolator implements PathTarget {

    private final PathTarget target;
    private float from;
    private float to;
    private float fraction;

    public Interpolator(PathTarget target) {
        this.target = target;
    }

    @Override
    public void apply(float from, float to, float fraction) {
        this.from = from;
        this.to = to;
        this.fraction = fraction;
        // The arguments are stored before forwarding, so reapply repeats exactly this call.
        target.apply(from, to, fraction);
    }

    /**
     * Passes the last value on again.
     */
    public void reapply() {
        // Before any apply this forwards 0, 0, 0, because the fields start at zero.
        target.apply(from, to, fraction);
    }
}
