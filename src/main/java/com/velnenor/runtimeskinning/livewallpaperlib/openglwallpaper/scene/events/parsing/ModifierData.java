/*
 * Carries one animated float from the thread that evaluates paths to readers on other threads.
 * Targets from createTarget write an eased blend into value. apply copies that into published, and
 * getValue reads only the copy.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Easing;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.paths.interpolation.PathTarget;

/**
 * A property of a scene object that modifiers drive. Targets set the value on the render loop's
 * thread, apply publishes it once per tick, and the renderer reads what was published.
 */
public class ModifierData {

    private float value;
    /**
     * Volatile, so a reader on another thread sees the latest copy; it stays 0 until the first
     * apply.
     */
    private volatile float published;

    /**
     * Creates a target that sets this data's value.
     *
     * @param easing the easing of the fraction.
     * @return the target.
     */
    public PathTarget createTarget(final Easing easing) {
        return new PathTarget() {
            @Override
            public void apply(float from, float to, float fraction) {
                // Easing bends only the fraction; from 0 to 100 at 0.25 gives 25 with LINEAR and
                // 12.5 with EASE_IN_OUT.
                value = from + (to - from) * easing.ease(fraction);
            }
        };
    }

    /**
     * Publishes the value that the targets set.
     */
    public void apply() {
        published = value;
    }

    public float getValue() {
        return published;
    }
}
