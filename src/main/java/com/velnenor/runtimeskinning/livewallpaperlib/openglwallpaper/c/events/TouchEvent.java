/*
 * Immutable touch record: an action code, which the dispatcher compares with MotionEvent
 * constants, and its coordinates.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

public class TouchEvent {
   public final int action;
   public final float touchX;
   public final float touchY;

   public TouchEvent(int action, float newX, float newY) {
      this.action = action;
      this.touchX = newX;
      this.touchY = newY;
   }
}
