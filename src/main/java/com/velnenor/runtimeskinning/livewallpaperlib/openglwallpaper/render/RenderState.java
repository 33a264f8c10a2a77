/*
 * Bundles a render source, an enabled flag and int values, each fixed at construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import com.velnenor.runtimeskinning.livewallpaperlib.common.graphics.RenderSource;

public class RenderState {
    public final boolean enabled;
    public final RenderSource source;
    /**
     * Stored as passed in, so its elements stay shared with the caller.
     */
    public final int values[];

    public RenderState(RenderSource source, boolean enabled, int values[]) {
        this.enabled = enabled;
        this.source = source;
        this.values = values;
    }
}
