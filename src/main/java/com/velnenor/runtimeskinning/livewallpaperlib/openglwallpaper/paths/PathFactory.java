package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

import java.util.List;

/**
 * Picks the Path implementation from the point count and wraps paths for repeats.
 */
public class PathFactory {

    /**
     * Creates a path.
     *
     * @param points path points, must contain at least one point.
     * @return path.
     */
    public static Path create(List points) {
        final CachedPath retVal;
        switch (points.size()) {
            case 1:
                retVal = new SinglePointPath((Keyframe) points.get(0));
                break;
            case 2:
                retVal = new TwoPointPath((Keyframe) points.get(0), (Keyframe) points.get(1));
                break;
            // An empty list is rejected. The other cases cast every point to Keyframe.
            case 0:
                throw new IllegalArgumentException("At least one point must be defined");
            default:
                // Three or more points try the stepped paired form first. Three points, or any
                // failed pairing check, fall back to MultiPointPath.
                retVal = PairedPointPath.create(points);
                if (retVal == null) {
                    return new MultiPointPath(points);
                }
        }
        return retVal;
    }

    /**
     * Repeats the path for a number of times.
     *
     * @param inner       the inner path.
     * @param repeatCount The number of times repeated, must be greater than 1.
     * @return repeat path wrapping the inner path.
     */
    public static Path repeat(Path inner, int repeatCount) {
        Path retVal;
        // Non-repeating output is the same on every cycle, so the path is returned unwrapped and
        // repeatCount is not validated.
        if (inner.isRepeating()) {
            if (repeatCount <= 1) {
                throw new IllegalArgumentException("Repeat must be greater than 1");
            }
            retVal = new RepeatPath(inner, repeatCount);
        } else {
            retVal = inner;
        }
        return retVal;
    }

    /**
     * Mirror-repeats the path for a number of times (meaning, path is reversed for every other repeat).
     *
     * @param inner       the inner path.
     * @param repeatCount The number of times repeated, must be greater than 1.
     * @return mirror repeat path wrapping the inner path.
     */
    public static Path mirrorRepeat(Path inner, int repeatCount) {
        Path retVal;
        // As in repeat, a non-repeating path is returned unwrapped and repeatCount is not checked.
        if (inner.isRepeating()) {
            if (repeatCount <= 1) {
                throw new IllegalArgumentException("Repeat must be greater than 1");
            }
            retVal = new MirrorRepeatPath(inner, repeatCount);
        } else {
            retVal = inner;
        }
        return retVal;
    }
}
