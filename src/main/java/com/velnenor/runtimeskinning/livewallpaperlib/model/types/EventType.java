/*
 * The triggers that a RenderState can name, and so the source of a render state.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.model.types;

import com.velnenor.runtimeskinning.livewallpaperlib.common.graphics.RenderSource;

public enum EventType implements RenderSource {
    ON_CREATE, ON_SCREEN_TOUCH_DOWN, ON_SCREEN_TOUCH_UP, ON_SPRITE_TOUCH_DOWN, ON_SPRITE_TOUCH_UP
}
