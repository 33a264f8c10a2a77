/*
 * Gathers the wallpaper's inputs from several threads and copies them into a ParameterStore. The
 * setters and onSensorChanged keep only the latest offset, touch point and tilt. applyValues
 * writes all five floats every time, but stamps a clock only when its type was marked with
 * markDirty since the previous call or was reported by applyChanges. Every method that touches
 * this state is synchronized on the instance, so one call to applyValues sees a consistent
 * snapshot. resume registers the accelerometer listener and pause removes it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.events.rendering;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.ParameterStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.TouchEvent;

/**
 * Writes the wallpaper's inputs into a ParameterStore on each tick: the offset, the touch
 * location, the device tilt and, for the types marked or read, the clocks. The UI thread and the
 * render loop's thread both call it.
 */
public class Renderer implements SensorEventListener {

    private final SensorManager sensorManager;
    /**
     * Every input starts at 0.5 until the first offset, touch or sensor event replaces it.
     */
    private float offset = 0.5f;
    private float touchX = 0.5f;
    private float touchY = 0.5f;
    private float tiltX = 0.5f;
    private float tiltY = 0.5f;
    /**
     * ModifierType.changeFlag bits marked since the last applyValues.
     */
    private int marked;
    /**
     * ModifierType.changeFlag bits read during the last tick's updates.
     */
    private int changes;

    public Renderer(Context context) {
        // Looked up once, and reused by resume and pause to register and remove the same listener.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized void setOffset(float offset) {
        this.offset = offset;
    }

    public synchronized void onTouch(TouchEvent event) {
        touchX = event.touchX;
        touchY = event.touchY;
    }

    public synchronized void markDirty(ModifierType type) {
        // OR keeps earlier marks, so several types marked between two calls all reach the next
        // applyValues.
        marked |= type.changeFlag;
    }

    public synchronized void applyChanges(int flags) {
        // Replaces the previous set rather than adding to it, so a clock keeps moving only while
        // the latest report names it.
        changes = flags;
    }

    public synchronized void applyValues(ParameterStore store) {
        store.setFloat(ModifierType.WALLPAPER_OFFSET, offset);
        store.setFloat(ModifierType.TOUCH_LOCATION_X, touchX);
        store.setFloat(ModifierType.TOUCH_LOCATION_Y, touchY);
        store.setFloat(ModifierType.TILT_X, tiltX);
        store.setFloat(ModifierType.TILT_Y, tiltY);
        // The clocks move only for the modifiers that begin or read them.
        final int clocks = marked | changes;
        // Marks are used once, while changes last until the next applyChanges or reset; for
        // example, marked 32 with changes 0 stamps only the animation clock.
        marked = 0;
        if ((clocks & ModifierType.ANIMATION.changeFlag) != 0) {
            // Animation time comes from uptime, which tests move with ShadowSystemClock, while the
            // repeat clock below follows the wall clock.
            store.setLong(ModifierType.ANIMATION, SystemClock.uptimeMillis());
        }
        if ((clocks & ModifierType.CLOCK_REPEAT.changeFlag) != 0) {
            store.setLong(ModifierType.CLOCK_REPEAT, System.currentTimeMillis());
        }
    }

    /**
     * Clears both masks, so no clock moves until something is marked or reported again.
     */
    public synchronized void reset() {
        marked = 0;
        changes = 0;
    }

    public void resume() {
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer no listener is registered, and the tilt stays at
        // 0.5.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
    }

    public void destroy() {
        pause();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Only the x and y accelerations are used; z is ignored.
        tiltX = tilt(event.values[0]);
        tiltY = tilt(event.values[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Maps an acceleration of -g..g onto 0..1, 0.5 when the device lies level.
     */
    private static float tilt(float acceleration) {
        // For example, an x acceleration of half of g gives 0.5 + 0.25 = 0.75, and anything beyond
        // ±g clamps to 0 or 1.
        return Math.max(0, Math.min(1, 0.5f + acceleration / (2 * SensorManager.GRAVITY_EARTH)));
    }
}
