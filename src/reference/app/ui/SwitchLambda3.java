/*
 * Runs one three-argument composable callback chosen by kind, with each branch casting the
 * captured object and the arguments to its own types. Branches 0 to 4 read the change bits passed
 * in the third argument and skip the group when the composer says so. Otherwise they render an
 * icon, run captured content, or draw a top app bar with the captured title. The fallback branch
 * returns the given modifier with scale and alpha driven by a Boolean transition.
 */
package app.ui;

import android.app.RemoteAction;
import android.graphics.drawable.Drawable;

import material.AppBarScope;
import material.MaterialLambda;
import material.MotionScheme;
import material.TopAppBars;

import motion.ContentScope;

import transition.AnimationSpec;
import transition.Converter;
import transition.Converters;
import transition.Transition;
import transition.TransitionAnimation;
import transition.Transitions;

import functions.SuspendCallback;
import functions.SuspendFunction2;

import base.UnitResult;

import graphics.Color;
import graphics.Graphics;

import lambdas.ComposableLambdas;

import menu.TitleHolder;

import modifier.Modifier;

import tokens.MotionKey;

import vpn.state.Composer;
import vpn.state.MutableValue;

public final class SwitchLambda3 implements SuspendFunction2 {
    /**
     * Picks the branch: 0 to 4 have their own case, and any other value runs the transition
     * branch.
     */
    public final int kind;
    /**
     * Cast per branch to a TitleHolder, Drawable, RemoteAction, SuspendCallback, String or
     * Transition, depending on kind.
     */
    public final Object captured;

    public SwitchLambda3(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * The third argument is the caller's change-bit word, and every branch reads it as a Number.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0: {
                long color = ((Color) p1).value;
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                // When the caller supplies no change bits under mask 6, 4 is ORed in if the color
                // changed and 2 if it did not. The second shouldExecute argument is false only
                // when the bits under mask 19 equal 18.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(color) ? 4 : 2;
                }
                if (!composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
                    composer.skipToGroupEnd();
                } else {
                    // Shifting left by three moves the color's bits into the 0x70 slot, so changed
                    // 4 becomes 32 and changed 2 becomes 16.
                    MenuItemIcon.render(((TitleHolder) this.captured).icon, color, composer, (changed << 3) & 0x70);
                }
                return UnitResult.INSTANCE;
            }
            case 1: {
                long color = ((Color) p1).value;
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                // Branches 1 to 3 compute no change bits of their own and test only the caller's
                // bits under mask 17.
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                } else {
                    IconRenderer.INSTANCE.renderDrawable((Drawable) this.captured, composer, 48);
                }
                return UnitResult.INSTANCE;
            }
            case 2: {
                long color = ((Color) p1).value;
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                } else {
                    IconRenderer.INSTANCE.renderIcon(((RemoteAction) this.captured).getIcon(), composer, 48);
                }
                return UnitResult.INSTANCE;
            }
            // When it runs, the captured content callback receives the composer and a zero flag
            // word.
            case 3: {
                ContentScope contentScope = (ContentScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                } else {
                    ((SuspendCallback) this.captured).invoke(composer, 0);
                }
                return UnitResult.INSTANCE;
            }
            case 4: {
                AppBarScope appBarScope = (AppBarScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                if ((changed & 6) == 0) {
                    // Bit 8 chooses whether the scope is compared with changed or with
                    // changedInstance.
                    changed |= ((changed & 8) == 0 ? composer.changed(appBarScope) : composer.changedInstance(appBarScope)) ? 4 : 2;
                }
                if (!composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
                    composer.skipToGroupEnd();
                } else {
                    // Only the bits under mask 14, which hold the scope's change state, are passed
                    // through to the bar along with the fixed flags.
                    TopAppBars.TopAppBar(appBarScope, null, 0.0f, null, 0L, 0L, 0.0f, 0.0f,
                            ComposableLambdas.composableLambda(-999924215, new MaterialLambda(2, (String) this.captured), composer),
                            composer, (changed & 14) | 805306368);
                }
                return UnitResult.INSTANCE;
            }
            default: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                ((Number) p3).intValue();
                // The outer group opened here closes just before the modifier is returned, and
                // every inner start has a matching end, so the composer's group stack stays
                // balanced.
                composer.startReplaceableGroup(-1498516085);
                AnimationSpec springSpec = MotionScheme.value(MotionKey.FastSpatial, composer);
                AnimationSpec fadeInSpec = MotionScheme.value(MotionKey.FastEffects, composer);
                Transition transition = (Transition) this.captured;
                Converter floatConverter = Converters.FLOAT;
                Object currentState = transition.currentState();
                MutableValue targetState = transition.targetState;
                // Transition states are cast to Boolean, so the transition must hold Boolean
                // states.
                boolean currentVisible = (Boolean) currentState;
                composer.startReplaceableGroup(-1553362193);
                float fullAlpha = 1.0f;
                // Scale is 1 when visible and 0.8 when hidden, so a change from hidden to shown
                // animates from 0.8 to 1 with the spatial spec.
                float fromScale = currentVisible ? 1.0f : 0.8f;
                composer.endReplaceableGroup(false);
                Float fromScaleValue = fromScale;
                boolean targetVisible = (Boolean) targetState.getValue();
                composer.startReplaceableGroup(-1553362193);
                float toScale = targetVisible ? 1.0f : 0.8f;
                composer.endReplaceableGroup(false);
                Float toScaleValue = toScale;
                transition.isSeeking();
                composer.startReplaceableGroup(386845748);
                composer.endReplaceableGroup(false);
                TransitionAnimation scaleAnimation = Transitions.animateValue(transition, fromScaleValue, toScaleValue, springSpec, floatConverter, composer);
                boolean currentShown = (Boolean) transition.currentState();
                composer.startReplaceableGroup(2073045083);
                // Alpha is 1 when shown and 0 when hidden and uses the effects spec, so the same
                // change fades from 0 to 1.
                float fromAlpha = currentShown ? 1.0f : 0.0f;
                composer.endReplaceableGroup(false);
                Float fromAlphaValue = fromAlpha;
                boolean targetShown = (Boolean) targetState.getValue();
                composer.startReplaceableGroup(2073045083);
                float toAlpha = !targetShown ? 0.0f : fullAlpha;
                composer.endReplaceableGroup(false);
                Float toAlphaValue = toAlpha;
                transition.isSeeking();
                composer.startReplaceableGroup(-281714272);
                composer.endReplaceableGroup(false);
                TransitionAnimation alphaAnimation = Transitions.animateValue(transition, fromAlphaValue, toAlphaValue, fadeInSpec, floatConverter, composer);
                // The current scale value is applied to both axes, together with the current
                // alpha.
                Modifier layered = Graphics.graphicsLayer(modifier, ((Number) scaleAnimation.valueState.getValue()).floatValue(),
                        ((Number) scaleAnimation.valueState.getValue()).floatValue(), ((Number) alphaAnimation.valueState.getValue()).floatValue(), 0.0f,
                        null, 131064);
                composer.endReplaceableGroup(false);
                return layered;
            }
        }
    }
}
