package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.Interpolator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

import java.util.ArrayList;
import java.util.List;

class MultiPointPath extends CachedPath {

    protected final Keyframe[] keyframes;
    private final int[] indexLookup;

    /**
     * Constructor.
     *
     * @param points the path points.
     */
    public MultiPointPath(List points) {
        // Paths with one or two points use SinglePointPath or TwoPointPath instead.
        if (points.size() < 3) {
            throw new IllegalArgumentException("This path implementation is meant to be used with at least 3 points.");
        }

        this.keyframes = new Keyframe[points.size()];
        for (int i = 0; i < keyframes.length; i++) {
            keyframes[i] = (Keyframe) points.get(i);
        }

        // 32 buckets cover 0..1 in steps of 1/31. Each holds the index of the last keyframe placed
        // before the bucket value, which is where a scan may start. Keyframe positions must be
        // ascending, because ki is never reset between buckets.
        indexLookup = new int[32];
        for (int i = 0, ki = 0; i < indexLookup.length; i++) {
            final float value = bucketToValue(i);
            // Written as !(>=) so that NaN positions are skipped as well.
            while (ki < keyframes.length && !(keyframes[ki].position >= value)) {
                ki++;
            }
            // Steps back to the keyframe before the value. Example: frames at 0, 0.5 and 1 with
            // bucket 16 (about 0.516) stop at index 2 and store 1.
            ki = Math.max(ki - 1, 0);
            indexLookup[i] = ki;
        }
    }

    @Override
    public Interpolator getInterpolator(PathTarget target) {
        return keyframes[0].getInterpolator(target);
    }

    /**
     * Resolves lookup index for lerping for the multipoint path.
     *
     * @param on the input point.
     * @return the index to interpolate for.
     */
    protected int indexFor(float on) {
        // Truncates, so on = 0.5 gives bucket 15. Values outside 0..1 clamp to the first or last
        // bucket.
        final int lut = (int) (on * (indexLookup.length - 1));
        if (lut <= 0) {
            return indexLookup[0];
        } else if (lut >= indexLookup.length - 1) {
            return indexLookup[indexLookup.length - 1];
        }
        return indexLookup[lut];
    }

    private float bucketToValue(int bucket) {
        return (float) bucket / (indexLookup.length - 1);
    }

    @Override
    public boolean isRepeating() {
        return true;
    }

    @Override
    public void apply(float on, PathTarget target) {
        Keyframe previous = null;
        int i = indexFor(on);
        while (i < keyframes.length) {
            Keyframe key = keyframes[i];
            if (key.position >= on) {
                // No earlier keyframe was scanned, so the first frame at or after on applies
                // unchanged.
                if (previous == null) {
                    key.applyTo(target);
                } else {
                    previous.interpolate(key, on, target);
                }
                return;
            }
            previous = key;
            i++;
        }
        // on lies beyond every keyframe. previous is set, because the hint never exceeds the last
        // index and the loop runs at least once.
        previous.applyTo(target);
    }

    @Override
    protected Path computeAt(float on) {
        List<Keyframe> newPoints = new ArrayList<Keyframe>(keyframes.length);
        boolean changed = false;
        for (int i = 0; i < keyframes.length; i++) {
            Keyframe frame = keyframes[i];
            Keyframe nFrame = frame.resolve(on);
            changed |= nFrame != frame;
            newPoints.add(nFrame);
        }
        // A new path is built only when at least one keyframe resolved differently.
        return changed ? createPath(newPoints) : this;
    }

    /**
     * {@link PairedPointPath} needs to redefine the creation of a sub path.
     *
     * @param lst the list.
     * @return Path to create.
     */
    protected Path createPath(List lst) {
        return new MultiPointPath(lst);
    }
}
