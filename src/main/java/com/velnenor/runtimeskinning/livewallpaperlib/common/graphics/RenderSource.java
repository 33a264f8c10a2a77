package com.velnenor.runtimeskinning.livewallpaperlib.common.graphics;

/**
 * The event that a RenderState is triggered by.
 */
public interface RenderSource {
}
