/*
 * Four timing curves that reshape a 0..1 progress fraction, each keeping 0 at 0 and 1 at 1.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.model.types;

public enum Easing {
    LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT;

    /**
     * Maps a fraction 0..1 onto the eased fraction along a quadratic curve.
     *
     * @param fraction the linear fraction.
     * @return the eased fraction.
     */
    public float ease(float fraction) {
        switch (this) {
            case EASE_IN:
                return fraction * fraction;
            case EASE_OUT:
                return fraction * (2 - fraction);
            case EASE_IN_OUT:
                // At 0.25 this gives 0.125 and at 0.75 gives 0.875, and both halves give 0.5 at
                // 0.5.
                return fraction < 0.5f ? 2 * fraction * fraction : 1 - 2 * (1 - fraction) * (1 - fraction);
            default:
                return fraction;
        }
    }
}
