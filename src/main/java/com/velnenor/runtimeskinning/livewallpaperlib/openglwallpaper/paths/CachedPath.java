/*
 * Memoizes resolve() per input value, so each distinct value calls computeAt() once and later
 * calls return the same Path.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import java.util.HashMap;
import java.util.Map;

public abstract class CachedPath implements Path {

    /**
     * Keyed by boxed Float, so NaN matches NaN but 0.0 and -0.0 are separate entries; entries are
     * never removed.
     */
    private final Map<Float, Path> cache = new HashMap<Float, Path>();

    @Override
    public Path resolve(float on) {
        Path retVal = cache.get(on);
        if (retVal == null) {
            retVal = computeAt(on);
            cache.put(on, retVal);
        }
        return retVal;
    }

    protected abstract Path computeAt(float on);

}
