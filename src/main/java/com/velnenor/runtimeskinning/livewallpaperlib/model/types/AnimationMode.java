/*
 * Two track modes, passed to each AnimationTrack beside its axis and input.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.model.types;

public enum AnimationMode {
    ABSOLUTE, RELATIVE
}
