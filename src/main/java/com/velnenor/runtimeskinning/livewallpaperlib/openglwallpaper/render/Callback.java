/*
 * Declares a pair of hooks, begin and end, with no arguments or results.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

public interface Callback {
    void begin();

    void end();
}
