package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation;

/**
 * Receives a path's value: it lies between from and to at the given fraction.
 */
public interface PathTarget {

    public void apply(float from, float to, float fraction);
}
