/*
 * A one-method callback, so a lambda or method reference can serve.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine;

/**
 * The caller's GL surface, handed to the dispatcher.
 */
public interface RenderSurface {

    public void setRenderMode(RenderMode mode);
}
