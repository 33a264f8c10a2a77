/*
 * Keeps a float and a long for each ModifierType, indexed by the type's index, and keeps the two
 * views in step. A set of either kind writes both arrays and calls onValueChanged only when the
 * value differs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;

public abstract class ParameterStore {
   private final float[] floatValues;
   private final long[] longValues;

   public ParameterStore() {
      int numTypes = ModifierType.values().length;
      this.floatValues = new float[numTypes];
      this.longValues = new long[numTypes];
      // These five types start at 0.5 rather than 0. The loop below derives the longs by
      // truncation, so all of them still start at 0.
      this.floatValues[ModifierType.WALLPAPER_OFFSET.index] = 0.5F;
      this.floatValues[ModifierType.TILT_X.index] = 0.5F;
      this.floatValues[ModifierType.TILT_Y.index] = 0.5F;
      this.floatValues[ModifierType.TOUCH_LOCATION_X.index] = 0.5F;
      this.floatValues[ModifierType.TOUCH_LOCATION_Y.index] = 0.5F;

      for(int i = 0; i < this.floatValues.length; ++i) {
         this.longValues[i] = (long)this.floatValues[i];
      }

   }

   public void setFloat(ModifierType type, float value) {
      // The check is against the stored float, so setting 3.7 after 3.2 notifies even though the
      // long stays 3.
      if(value != this.floatValues[type.index]) {
         this.floatValues[type.index] = value;
         this.longValues[type.index] = (long)value;
         this.onValueChanged(type);
      }

   }

   public void setLong(ModifierType type, long value) {
      // setLong(3) while the float is 3.2 matches the long 3, so nothing changes and the float
      // stays 3.2.
      if(value != this.longValues[type.index]) {
         this.floatValues[type.index] = (float)value;
         this.longValues[type.index] = value;
         this.onValueChanged(type);
      }

   }

   public float getFloat(ModifierType type) {
      return this.floatValues[type.index];
   }

   public long getLong(ModifierType type) {
      return this.longValues[type.index];
   }

   protected abstract void onValueChanged(ModifierType type);
}
