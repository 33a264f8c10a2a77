/*
 * Gives each input a slot number and a one-bit mask, both taken from its declaration position.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.model.types;

/**
 * The inputs that drive modifiers. index keys ParameterStore's arrays and changeFlag is its bit.
 */
public enum ModifierType {
    WALLPAPER_OFFSET, TILT_X, TILT_Y, TOUCH_LOCATION_X, TOUCH_LOCATION_Y, ANIMATION, CLOCK_REPEAT;

    public final int index;
    public final int changeFlag;

    ModifierType() {
        this.index = this.ordinal();
        // ANIMATION, at position 5, gets flag 32, so all seven flags fit in one int.
        this.changeFlag = 1 << this.index;
    }
}
