/*
 * Opens a URI in another app when the callback begins: begin() fires an ACTION_VIEW intent through
 * the stored context, and end() does nothing.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnenor.runtimeskinning.livewallpaperlib.util.Log;

/**
 * Action that opens a URL when begun.
 */
public class OpenUrlAction extends ListenerHolder {

    private final Context context;
    private final Uri uri;

    /**
     * @param context The active context.
     * @param uri     The URI to open.
     */
    public OpenUrlAction(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void begin() {
        try {
            Intent followIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity.
            followIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(followIntent);
        } catch (ActivityNotFoundException e) {
            Log.error("Could not open url.", e);
        }
    }

    @Override
    public void end() {

    }
}
