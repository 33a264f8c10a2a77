/*
 * Plays the inner path repeatCount times in sequence over the input range 0..1, restarting from 0
 * each cycle.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;

class RepeatPath extends CachedPath {

    private final Path inner;
    private final int repeatCount;

    public RepeatPath(Path inner, int repeatCount) {
        this.inner = inner;
        this.repeatCount = repeatCount;
    }

    @Override
    public boolean isRepeating() {
        return inner.isRepeating();
    }

    @Override
    public void apply(float on, PathTarget target) {
        if (on <= 0) {
            inner.apply(0, target);
        } else if (on >= 1) {
            inner.apply(1, target);
        } else {
            // With repeatCount 4 and on 0.3, residual is about 1.2, so inner gets about 0.2 in the
            // second cycle.
            final float residual = on * repeatCount;
            final int i = (int) residual;
            // At an exact boundary, such as on 0.5 giving residual 2, the cycle is held at its end
            // (1) and does not wrap to 0.
            if (residual == i) {
                inner.apply(1, target);
            } else {
                inner.apply(residual % 1, target);
            }
        }
    }

    @Override
    protected Path computeAt(float on) {
        Path resolved = inner.resolve(on);
        return inner == resolved ? this : new RepeatPath(resolved, repeatCount);
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        return inner.getInterpolator(target);
    }
}
