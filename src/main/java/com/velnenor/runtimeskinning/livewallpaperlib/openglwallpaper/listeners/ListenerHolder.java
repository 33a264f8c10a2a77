package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.Callback;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;

import java.util.ArrayList;
import java.util.List;

/**
 * Default holder of {@link RenderState}s.
 */
public abstract class ListenerHolder implements Callback {

    /**
     * Listeners are kept in the order added, and neither duplicates nor null are rejected.
     */
    private final List<RenderState> listeners = new ArrayList<RenderState>();

    /**
     * Adds a listener.
     *
     * @param listener the listener to add.
     */
    public void addListener(final RenderState listener) {
        listeners.add(listener);
    }

    /**
     * Gets the listeners.
     *
     * @return the list of listeners.
     */
    public List getListeners() {
        // Returns the backing list itself, so changes a caller makes are seen by this holder.
        return listeners;
    }
}
