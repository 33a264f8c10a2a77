/*
 * Routes lifecycle, touch and sprite-touch events to registered callbacks, and owns the state the
 * render loop reads. Modifiers and overlays register each of their triggers in one of two maps,
 * keyed by event type and then by id. An event first ends the callbacks bound for end and then
 * begins those bound for begin. Every dispatch that finds callbacks raises redrawRequested, and
 * version counts changes to the renderable list so the loop knows when to rebuild its snapshot.
 * reset clears all registrations and lets ON_CREATE fire again.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.RenderSurface;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.listeners.ListenerHolder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.events.rendering.Renderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallpaperEventDispatcher {
   /**
    * The render loop copies this list again only when version changes, so every change here is
    * paired with a version bump.
    */
   final List renderables = new CopyOnWriteArrayList();
   protected final List overlays = new ArrayList();
   /**
    * Maps event type to a SparseArray of id to a list of CallbackEntry, for enabled triggers.
    */
   private final Map beginBindings = new ConcurrentHashMap();
   private final Map endBindings = new ConcurrentHashMap();
   protected final ParameterStore values = new DirtyTrackingStore(this);
   private final RenderLoop renderLoop = new RenderLoop(this);
   protected final AtomicBoolean dirtyFlag = new AtomicBoolean(false);
   protected final AtomicBoolean redrawRequested = new AtomicBoolean(false);
   final RenderSurface renderView;
   protected final Renderer renderer;
   protected volatile int version;
   /**
    * Bits are set by DirtyTrackingStore reads and cleared by RenderLoop before each update pass.
    */
   protected int changeFlags;
   /**
    * Makes ON_CREATE fire only on the first resume after construction or reset.
    */
   private boolean created = false;

   public WallpaperEventDispatcher(Context context, RenderSurface view) {
      this.renderView = view;
      this.renderer = new Renderer(context);
   }

   public void onResume() {
      // The loop is unpaused before the renderer resumes and before ON_CREATE is dispatched.
      this.renderLoop.setPaused(false);
      this.renderer.resume();
      if(!this.created) {
         this.created = true;
         this.notifyLifecycle(EventType.ON_CREATE);
      }

   }

   public void onPause() {
      this.renderer.pause();
      this.renderLoop.setPaused(true);
   }

   public void onOffsetChanged(float offset) {
      this.renderer.setOffset(offset);
   }

   public void notifyLifecycle(EventType event) {
      // End callbacks run before begin callbacks, so an entry bound both ways to one event ends
      // and then starts again; lifecycle events always use id 0.
      this.dispatchEnd(event, 0);
      this.dispatchBegin(event, 0);
   }

   public void onTouchEvent(TouchEvent touchEvent) {
      this.renderer.onTouch(touchEvent);
      // The renderer receives every action. Only DOWN and UP raise lifecycle events; other actions
      // are forwarded only.
      switch(touchEvent.action) {
      case MotionEvent.ACTION_DOWN:
         this.notifyLifecycle(EventType.ON_SCREEN_TOUCH_DOWN);
         break;
      case MotionEvent.ACTION_UP:
         this.notifyLifecycle(EventType.ON_SCREEN_TOUCH_UP);
      }

   }

   public void onSpriteTouchEvent(SpriteTouchEvent spriteTouchEvent) {
      // Uses the same end-then-begin order, but is keyed by the sprite id, so only entries bound
      // to that sprite run; the renderer is not told.
      switch(spriteTouchEvent.action) {
      case MotionEvent.ACTION_DOWN:
         this.dispatchEnd(EventType.ON_SPRITE_TOUCH_DOWN, spriteTouchEvent.spriteId);
         this.dispatchBegin(EventType.ON_SPRITE_TOUCH_DOWN, spriteTouchEvent.spriteId);
         break;
      case MotionEvent.ACTION_UP:
         this.dispatchEnd(EventType.ON_SPRITE_TOUCH_UP, spriteTouchEvent.spriteId);
         this.dispatchBegin(EventType.ON_SPRITE_TOUCH_UP, spriteTouchEvent.spriteId);
      }

   }

   public void reset() {
      // Pausing first makes needsRender return false during teardown. The version bump makes the
      // loop drop its snapshot.
      this.onPause();
      this.overlays.clear();
      this.renderer.reset();
      this.renderables.clear();
      this.beginBindings.clear();
      this.endBindings.clear();
      ++this.version;
      this.created = false;
   }

   public void requestRender() {
      // The next tick consumes dirtyFlag and runs the modifier updates.
      this.dirtyFlag.set(true);
      this.renderLoop.wake();
   }

   public void addRenderable(Modifier renderable) {
      this.renderables.add(renderable);
      // Bumping version makes the loop's next tick rebuild its snapshot and its source set.
      ++this.version;
      // One entry, keyed by the modifier's type, is shared by all of its triggers.
      CallbackEntry entry = new CallbackEntry(renderable.getType(), renderable);
      Iterator iterator = renderable.getPoints().iterator();

      while(iterator.hasNext()) {
         RenderState state = (RenderState)iterator.next();
         this.register(entry, state);
      }

   }

   public void addOverlay(ListenerHolder overlay) {
      this.overlays.add(overlay);
      // The null key means dispatchBegin marks no type dirty for overlays; overlays do not bump
      // version, so the loop never iterates them.
      CallbackEntry entry = new CallbackEntry(null, overlay);
      Iterator iterator = overlay.getListeners().iterator();

      while(iterator.hasNext()) {
         RenderState state = (RenderState)iterator.next();
         this.register(entry, state);
      }

   }

   // Binds the entry to every id of the trigger, keyed by its source event
   private void register(CallbackEntry entry, RenderState state) {
      Map map;
      // Enabled triggers get begin calls through beginBindings. All others get end calls
      // through endBindings.
      if(state.enabled) {
         map = this.beginBindings;
      } else {
         map = this.endBindings;
      }

      // The per-event id table is created on first use. ConcurrentHashMap rejects null keys, so
      // state.source must be non-null.
      SparseArray ids = (SparseArray)map.get(state.source);
      if(ids == null) {
         ids = new SparseArray();
         map.put(state.source, ids);
      }

      // A trigger listing ids 0 and 5 adds the same entry under both. Registering twice adds it
      // twice, and it is then called twice.
      for(int id : state.values) {
         List callbacks = (List)ids.get(id);
         if(callbacks == null) {
            callbacks = new ArrayList();
            ids.put(id, callbacks);
         }

         callbacks.add(entry);
      }

   }

   private void dispatchBegin(EventType event, int id) {
      SparseArray ids = (SparseArray)this.beginBindings.get(event);
      if(ids != null) {
         List callbacks = (List)ids.get(id);
         if(callbacks != null) {
            Iterator iterator = callbacks.iterator();

            CallbackEntry callback;
            while(iterator.hasNext()) {
               callback = (CallbackEntry)iterator.next();
               // For each keyed entry, markDirty runs before that entry's begin.
               if(callback.key != null) {
                  this.renderer.markDirty(callback.key);
               }

               callback.begin();
            }

            // Only an event with bound callbacks raises redrawRequested and wakes the loop;
            // unbound events change nothing.
            this.redrawRequested.set(true);
            this.renderLoop.wake();
         }
      }

   }

   private void dispatchEnd(EventType event, int id) {
      SparseArray ids = (SparseArray)this.endBindings.get(event);
      if(ids != null) {
         List callbacks = (List)ids.get(id);
         if(callbacks != null) {
            Iterator iterator = callbacks.iterator();

            while(iterator.hasNext()) {
               CallbackEntry callback = (CallbackEntry)iterator.next();
               callback.end();
            }

            // Unlike dispatchBegin, this does not wake the loop. The callers' following
            // dispatchBegin wakes it only if begin callbacks are bound.
            this.redrawRequested.set(true);
         }
      }

   }

   public void release() {
      // Only the renderer is destroyed; registrations and the loop are left as they are.
      this.renderer.destroy();
   }
}
