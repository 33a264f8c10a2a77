/*
 * Wraps a Callback with a ModifierType key and forwards begin and end to it unchanged. Before
 * begin, the dispatcher marks the key's type dirty; overlays carry a null key, so nothing is
 * marked for them.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.Callback;

class CallbackEntry implements Callback {
   public final ModifierType key;
   private final Callback callback;

   public CallbackEntry(ModifierType key, Callback callback) {
      this.key = key;
      this.callback = callback;
   }

   @Override
   public void begin() {
      this.callback.begin();
   }

   @Override
   public void end() {
      this.callback.end();
   }
}
