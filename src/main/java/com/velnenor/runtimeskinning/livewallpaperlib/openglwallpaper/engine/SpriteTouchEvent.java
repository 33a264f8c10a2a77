/*
 * An immutable pair of a touch action and the touched sprite's id, passed to onSpriteTouchEvent.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine;

/**
 * A touch on a sprite. Action 0 is down and 1 is up, as in TouchEvent.
 */
public class SpriteTouchEvent {
    public final int action;
    public final int spriteId;

    public SpriteTouchEvent(int action, int spriteId) {
        this.action = action;
        this.spriteId = spriteId;
    }
}
