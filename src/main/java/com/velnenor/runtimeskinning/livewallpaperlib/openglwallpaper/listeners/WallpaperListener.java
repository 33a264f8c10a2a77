package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.WallpaperRenderer;

/**
 * Forwards begin and end calls to a WallpaperRenderer.
 */
public class WallpaperListener extends ListenerHolder {

    private final WallpaperRenderer renderer;

    /**
     * Constructor.
     *
     * @param renderer the WallpaperRenderer
     */
    public WallpaperListener(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Called when drawing begins. Calls WallpaperRenderer.begin().
     */
    @Override
    public synchronized void begin() {
        // begin and end lock this listener, so calls made through it never overlap on the
        // renderer.
        this.renderer.begin();
    }

    /**
     * Called when drawing ends. Calls WallpaperRenderer.end().
     */
    @Override
    public synchronized void end() {
        this.renderer.end();
    }
}
