/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

public class SkinningException extends RuntimeException {
   public SkinningException(String message) {
      super(message);
   }
}
