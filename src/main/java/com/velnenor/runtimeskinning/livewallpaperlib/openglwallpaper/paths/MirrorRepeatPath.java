/*
 * Plays the inner path forward and backward repeatCount times across the input range 0..1, then
 * delegates to it. Resolving wraps the resolved inner path again, keeping this instance when
 * nothing changed.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;

class MirrorRepeatPath extends CachedPath {

    private final Path inner;
    private final int repeatCount;

    /**
     * Constructor.
     *
     * @param inner       the Path to repeat.
     * @param repeatCount the number of times to mirror repeat.
     */
    public MirrorRepeatPath(Path inner, int repeatCount) {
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
            // An odd count ends on a forward pass at 1, an even count ends on a backward pass at
            // 0.
            inner.apply((repeatCount & 1) == 0 ? 0 : 1, target);
        } else {
            // With repeatCount 3 and on 0.5, residual is 1.5: mod 1.5 is at least 1, so inner gets
            // 2 - 1.5 = 0.5, going backward.
            final float residual = on * repeatCount;
            final int i = (int) residual;
            // Exact boundaries snap to an end: residual 1 gives 1, and residual 2 gives 0.
            if (residual == i) {
                inner.apply((i & 1) == 0 ? 0 : 1, target);
            } else {
                final float mod = residual % 2;
                if (mod >= 1) {
                    inner.apply(2 - mod, target);
                } else {
                    inner.apply(mod, target);
                }
            }

        }
    }

    @Override
    protected Path computeAt(float on) {
        Path resolved = inner.resolve(on);
        return inner == resolved ? this : new MirrorRepeatPath(resolved, repeatCount);
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        return inner.getInterpolator(target);
    }
}
