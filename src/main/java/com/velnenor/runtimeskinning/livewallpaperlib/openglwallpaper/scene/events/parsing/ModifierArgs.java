/*
 * Holds the ModifierData that a parser picked for one axis, fixed at construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing;

/**
 * What a ModifierParser gives for an axis.
 */
public class ModifierArgs {

    private final ModifierData data;

    public ModifierArgs(ModifierData data) {
        this.data = data;
    }

    public ModifierData getData() {
        return data;
    }
}
