/*
 * Holds one animation track's settings and chooses which path to draw from a progress value. The
 * constructor checks its arguments and starts with the default path as current. Each update call
 * replaces current, and getCurrent returns whatever the last update or the constructor set.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Axis;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.AnimationMode;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.Easing;
import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.paths.Path;

import java.util.List;

public class AnimationTrack {
   public final Axis axis;
   public final ModifierType type;
   public final AnimationMode mode;
   public final Easing easing;
   public final int duration;
   public final int repeatCount;
   public final List frames;
   private final Path fallback;
   private Path current;

   public AnimationTrack(Axis axis, ModifierType type, AnimationMode mode, Easing easing, int duration, int repeatCount, List frames, Path defaultPath) {
      // Throws for any null argument or for a repeat count below -1, so -1 is the lowest accepted
      // value.
      if(axis != null && type != null && mode != null && easing != null && repeatCount >= -1 && frames != null && defaultPath != null) {
         switch(type) {
         case ANIMATION:
         case CLOCK_REPEAT:
            // Only these two types need a positive duration. The case has no break, so after the
            // check it falls into default and stores the fields like every other type.
            if(duration <= 0) {
               throw new IllegalArgumentException("Duration must be positive");
            }
         default:
            this.axis = axis;
            this.type = type;
            this.mode = mode;
            this.easing = easing;
            this.duration = duration;
            this.repeatCount = repeatCount;
            this.frames = frames;
            this.fallback = defaultPath;
            this.current = this.fallback;
         }
      } else {
         throw new IllegalArgumentException("Invalid attributes");
      }
   }

   public Path getCurrent() {
      return this.current;
   }

   public void update(float relative, float raw) {
      // Axes other than X and Y ignore both inputs and keep the default path.
      if(this.axis != Axis.X && this.axis != Axis.Y) {
         this.current = this.fallback;
      } else {
         // Only RELATIVE mode uses the relative value; every other mode takes raw instead.
         if(this.mode != AnimationMode.RELATIVE) {
            relative = raw;
         }

         // Exactly 1.0 keeps the default path unresolved; any other value, such as 0.25, gives
         // fallback.resolve(0.25).
         if(relative != 1.0F) {
            this.current = this.fallback.resolve(relative);
         } else {
            this.current = this.fallback;
         }
      }

   }
}
