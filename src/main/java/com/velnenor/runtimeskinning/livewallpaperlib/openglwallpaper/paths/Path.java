package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Sampleable;

/**
 * Maps a position onto a target. resolve returns this when nothing changes, and callers detect
 * changes by identity.
 */
public interface Path extends Sampleable {

    /**
     * Resolves the path's keyframes for the given value.
     *
     * @param on the point.
     * @return The resolved path, possibly identical to this object.
     */
    public Path resolve(float on);

    /**
     * Applies a value to a path, and passes the corresponding state onto the target.
     *
     * @param on       the point.
     * @param property the object to push the value onto.
     */
    public void apply(float on, PathTarget property);

    /**
     * Checks whether the path's output depends on the applied value.
     *
     * @return true if the path moves between points.
     */
    public boolean isRepeating();
}
