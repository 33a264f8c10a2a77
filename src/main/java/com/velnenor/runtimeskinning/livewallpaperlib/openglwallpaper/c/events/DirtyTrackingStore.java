/*
 * Ties a parameter store to its dispatcher, so that any value change sets the dispatcher's dirty
 * flag and every read is recorded.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;

class DirtyTrackingStore extends ParameterStore {
   final WallpaperEventDispatcher owner;

   DirtyTrackingStore(WallpaperEventDispatcher owner) {
      this.owner = owner;
   }

   @Override
   protected void onValueChanged(ModifierType type) {
      this.owner.dirtyFlag.set(true);
   }

   @Override
   public float getFloat(ModifierType type) {
      // ORs the read type's flag into changeFlags. The render loop zeroes changeFlags before
      // modifier updates and then hands it to the renderer.
      this.owner.changeFlags |= type.changeFlag;
      return super.getFloat(type);
   }

   @Override
   public long getLong(ModifierType type) {
      this.owner.changeFlags |= type.changeFlag;
      return super.getLong(type);
   }
}
