package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.model.types.ModifierType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.parser.ModifierParser;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.AnimationTrack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.c.events.SkinningException;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.events.parsing.ModifierArgs;

/**
 * Chooses the Modifier class from the track's path and type.
 */
public abstract class ModifierFactory {

    /**
     * Creates an instance of the appropriate Modifier implementation.
     *
     * @param spec   the {@link AnimationTrack}.
     * @param parser the {@link ModifierParser}.
     * @return The created modifier.
     * @throws SkinningException if modifier is malformed.
     */
    public static Modifier create(AnimationTrack spec, ModifierParser parser) {
        final ModifierArgs parse = parser.parse(spec.axis);
        // A null result means the axis could not be parsed; it is reported as a SkinningException.
        if (parse == null) {
            throw new SkinningException("Modifier is badly formatted.");
        }

        BaseModifier retVal;
        // The one-shot test runs first, so a qualifying track becomes a OneShotModifier whatever
        // its type.
        if (isOneShot(spec)) {
            retVal = new OneShotModifier(spec, parse);
        } else {
            switch (spec.type) {
                case ANIMATION:
                    retVal = new AnimationModifier(spec, parse);
                    break;
                case CLOCK_REPEAT:
                    retVal = new ClockRepeatModifier(spec, parse);
                    break;
                // Every other type samples a float from the store, keyed by spec.type.
                default:
                    retVal = new ValueModifier(spec, parse);
                    break;
            }
        }
        return retVal;
    }

    /**
     * Checking if the modifier is of type One Shot.
     * A modifier is one shot if its path does not repeat and it is
     * not an animation with a repeat count other than -1.
     *
     * @param spec animation spec.
     * @return true if one shot, otherwise false.
     */
    private static boolean isOneShot(AnimationTrack spec) {
        boolean retVal = true;

        if (spec.getCurrent().isRepeating()) {
            retVal = false;
        } else if (spec.type == ModifierType.ANIMATION && spec.repeatCount != -1) {
            retVal = false;
        }

        return retVal;
    }

}
