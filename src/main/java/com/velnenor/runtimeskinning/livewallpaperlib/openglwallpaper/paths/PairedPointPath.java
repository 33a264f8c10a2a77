package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.keyframes.Keyframe;

import java.util.ArrayList;
import java.util.List;

public class PairedPointPath extends MultiPointPath {

    /**
     * Private, so instances come only from create or from createPath when a path is resolved.
     */
    private PairedPointPath(List lst) {
        super(lst);
    }

    @Override
    protected Path createPath(List lst) {
        // Resolved paths stay stepped, and their frames are not checked for pairing again.
        return new PairedPointPath(lst);
    }

    @Override
    public void apply(float on, PathTarget target) {
        // Stepped output: the first keyframe at or after on applies with no interpolation, so
        // values jump at keyframe positions.
        int i = indexFor(on);
        while (i < keyframes.length - 1) {
            if (on <= keyframes[i].position) {
                keyframes[i].applyTo(target);
                return;
            }
            i++;
        }
        keyframes[keyframes.length - 1].applyTo(target);
    }

    /**
     * Creates path with paired points.
     * Points must come in pairs at equal positions, and each pair's second point
     * must equal the next pair's first point; only the first point of each pair
     * and the last point are kept.
     *
     * @param points path points.
     * @return a paired path or null if point are not paired.
     */
    public static PairedPointPath create(List points) {
        final PairedPointPath retVal;
        final int size = points.size();
        // A size of at least 4 keeps at least 3 frames, which MultiPointPath requires.
        if (size < 4 || size % 2 == 1) {
            // Too few points or an odd count, cannot be paired.
            retVal = null;
        } else {
            for (int i = 0; i < size - 1; i += 2) {
                final Keyframe p0 = (Keyframe) points.get(i);
                final Keyframe p1 = (Keyframe) points.get(i + 1);
                if (p0.position != p1.position) {
                    // We are not paired properly, bail.
                    return null;
                }
            }
            // Not dealing with last point which does not have a neighbor.
            for (int i = 1; i < size - 1; i += 2) {
                final Keyframe p0 = (Keyframe) points.get(i);
                final Keyframe p1 = (Keyframe) points.get(i + 1);
                if (!p0.getValue().equals(p1.getValue())) {
                    // Neighbouring points differ, bail.
                    return null;
                }
            }

            // Paired properly, keep the first point of each pair and the last point.
            final List<Keyframe> lst = new ArrayList<Keyframe>();
            // Example: values A,B,B,C,C,D at positions 0,0,.5,.5,1,1 keep A@0, B@.5, C@1 and D@1.
            for (int i = 0; i < size; i += 2) {
                lst.add((Keyframe) points.get(i));
            }
            lst.add((Keyframe) points.get(size - 1));
            retVal = new PairedPointPath(lst);
        }
        return retVal;
    }
}
