/*
 * The properties a track can drive: position, rotation, scale and opacity.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.model.types;

public enum Axis {
    X, Y, ROTATION, SCALE, ALPHA
}
