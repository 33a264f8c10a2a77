package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.parser;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * Parses a skin's modifier for an axis. The library's caller implements it for its skin format.
 */
public interface ModifierParser {

    /**
     * @param axis the axis.
     * @return the arguments, or null when the axis cannot be parsed.
     */
    public ModifierArgs parse(Axis axis);
}
