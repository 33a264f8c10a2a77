package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation;

public interface Sampleable {

    /**
     * Gets an interpolator that passes values on to the target.
     *
     * @param target the target.
     * @return the interpolator.
     */
    public Interpolator getInterpolator(PathTarget target);
}
