/*
 * Two callbacks that a WallpaperListener makes as its triggers begin and end.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer;

/**
 * The caller's GL renderer, handed to a WallpaperListener.
 */
public interface WallpaperRenderer {

    public void begin();

    public void end();
}
