/*
 * The modes the render loop sets: CONTINOUSLY while ticking, WHEN_DIRTY once idle.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine;

public enum RenderMode {
    CONTINOUSLY, WHEN_DIRTY
}
