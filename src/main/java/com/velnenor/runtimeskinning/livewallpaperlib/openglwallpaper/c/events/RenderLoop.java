/*
 * Drives frames for a WallpaperEventDispatcher and reads and writes its shared fields. needsRender
 * decides from the pause state, the dispatcher's version and the renderables' activity. tick
 * rebuilds its renderable snapshot whenever version has moved and pushes values to the renderer.
 * Only when the dirty or redraw flag was raised does it run modifier updates and apply each
 * distinct source. After 100 units of unflagged elapsed time, it switches the view to
 * render-when-dirty.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.TimedLoop;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;

import java.util.HashSet;
import java.util.Iterator;

class RenderLoop extends TimedLoop {
   final WallpaperEventDispatcher owner;
   /**
    * Starts paused; the dispatcher's onResume clears this flag.
    */
   private boolean paused = true;
   private boolean idle = false;
   /**
    * Elapsed time left before an unchanged loop drops to WHEN_DIRTY; every flagged tick refills it
    * to 100.
    */
   private long remainingTime = 100L;
   private Modifier[] renderables = new Modifier[0];
   private ModifierData[] renderers = new ModifierData[0];
   /**
    * Version the snapshots were built from. A new dispatcher's version is also 0, so nothing is
    * copied until addRenderable or reset bumps it.
    */
   private int lastVersion = 0;
   private boolean createOnly;

   RenderLoop(WallpaperEventDispatcher owner) {
      this.owner = owner;
   }

   public synchronized void setPaused(boolean paused) {
      this.paused = paused;
      this.wake();
   }

   @Override
   protected synchronized boolean needsRender() {
      if(this.paused) {
         return false;
      } else if(this.lastVersion != this.owner.version) {
         return true;
      } else if(!this.createOnly) {
         for(Modifier renderable : this.renderables) {
            if(renderable.isActive()) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   protected void applyRenderMode(boolean constant) {
      this.owner.renderView.setRenderMode(constant?RenderMode.CONTINOUSLY:RenderMode.WHEN_DIRTY);
      // For the non-constant mode it also clears idle and refills the budget to 100.
      if(!constant) {
         this.idle = false;
         this.remainingTime = 100L;
      }

   }

   @Override
   protected void tick(long elapsed) {
      // The refresh runs first so that the updates below see renderables added since the last
      // tick.
      this.refreshRenderables();
      this.owner.renderer.applyValues(this.owner.values);
      // getAndSet consumes the flags, but the && short-circuits. When dirtyFlag was set,
      // redrawRequested is not read and survives to the next tick.
      if(!this.owner.dirtyFlag.getAndSet(false) && !this.owner.redrawRequested.getAndSet(false)) {
         // Nothing changed: fall back to on-demand rendering once the idle time is used up
         if(!this.idle) {
            // With elapsed 16 per tick, seven unflagged ticks bring 100 down to -12 and switch to
            // WHEN_DIRTY; once idle, no more time is counted.
            this.remainingTime -= elapsed;
            if(this.remainingTime <= 0L) {
               this.owner.renderView.setRenderMode(RenderMode.WHEN_DIRTY);
               this.idle = true;
            }
         }

      } else {
         // A flagged tick after idling puts the view back into continuous rendering.
         if(this.idle) {
            this.idle = false;
            this.owner.renderView.setRenderMode(RenderMode.CONTINOUSLY);
         }

         this.remainingTime = 100L;
         // Zeroed right before the updates, so it holds only the types read during this tick's
         // modifier updates.
         this.owner.changeFlags = 0;
         boolean updated = false;

         for(Modifier renderable : this.renderables) {
            if(renderable.update(this.owner.values)) {
               // A modifier that updated and reports finished requests one more full tick.
               updated |= renderable.isFinished();
            }
         }

         this.owner.renderer.applyChanges(this.owner.changeFlags);
         if(updated) {
            this.owner.redrawRequested.set(true);
         }

         // Each distinct source is applied once per flagged tick, after every modifier has
         // updated.
         for(ModifierData cache : this.renderers) {
            cache.apply();
         }

      }
   }

   private void refreshRenderables() {
      if(this.lastVersion != this.owner.version) {
         this.lastVersion = this.owner.version;
         // Copies into a fixed array, which the ticks iterate until the next version change.
         this.renderables = (Modifier[])this.owner.renderables.toArray(new Modifier[this.owner.renderables.size()]);
         this.createOnly = false;
         // The set collapses modifiers that share a source, so each source is applied only once.
         HashSet sources = new HashSet();

         for(Modifier renderable : this.renderables) {
            sources.add(renderable.getSource());
            if(!this.createOnly) {
               // A renderable whose triggers are all enabled, one of them ON_CREATE, keeps the loop rendering
               Iterator points = renderable.getPoints().iterator();

               while(points.hasNext()) {
                  RenderState listener = (RenderState)points.next();
                  if(listener.enabled) {
                     if(listener.source == EventType.ON_CREATE) {
                        this.createOnly = true;
                     }
                  } else {
                     // A disabled trigger cancels a flag set earlier in the same renderable's list
                     // and stops the scan of that list.
                     this.createOnly = false;
                     break;
                  }
               }
            }
         }

         this.renderers = (ModifierData[])sources.toArray(new ModifierData[sources.size()]);
         // Forces a full tick after any rebuild, even when no value changed.
         this.owner.redrawRequested.set(true);
      }

   }
}
