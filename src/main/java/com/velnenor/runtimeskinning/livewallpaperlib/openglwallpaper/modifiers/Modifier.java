package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.Callback;

import java.util.List;

/**
 * Base modifier interface. {@link ModifierFactory}
 * creates all instances of this object and {@link #update(ParameterStore)}
 * pushes the modifier's state to its path.
 */
public interface Modifier extends Callback {

    /**
     * Makes the modifier apply its state while it is active.
     *
     * @param store the param store.
     * @return true if applied, false if not.
     */
    public boolean update(ParameterStore store);

    /**
     * Sets the range to apply to all frames of this modifier's path.
     *
     * @param from initial value.
     * @param to   end value.
     */
    public void setRange(float from, float to);

    /**
     * Gets the modifier source.
     *
     * @return the source.
     */
    public ModifierData getSource();

    /**
     * Gets the points or 'frames' of this modifier.
     *
     * @return list of points.
     */
    public List getPoints();

    /**
     * Checks to see if this modifier is active.
     * Default state is not active.
     * Active is set when the animation begins and unset
     * by the first update after it has ended.
     *
     * @return true if there is an animation for this modifier running.
     */
    public boolean isActive();

    /**
     * Checks to see if this modifier is finished.
     * Finished is set when the animation ends.
     *
     * @return true if the modifiers animation is finished.
     */
    public boolean isFinished();

    /**
     * Returns the {@link ModifierType}
     *
     * @return the type of this modifier.
     */
    public ModifierType getType();

}
