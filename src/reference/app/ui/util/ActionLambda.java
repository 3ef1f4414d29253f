/*
 * Packs the arguments of one of three composable calls into a single callback object so the call
 * can be replayed later: a content builder with a dispatcher (mode 0), a card surface (mode 1) or
 * a text button (mode 2). Each constructor fixes mode and spreads its arguments over the shared
 * Object fields. invoke casts those fields back and re-enters the matching call with the composer
 * it receives.
 */
package app.ui.util;

import buttons.ButtonColors;
import buttons.Buttons;
import coroutines.CoroutineScope;
import functions.ConnectionState;
import functions.SuspendCallback;
import functions.SuspendFunction2;
import lambdas.ComposableLambda;
import modifiers.Modifier;
import options.ScopeConfig;
import results.UnitResult;
import surfaces.SurfaceKt;
import vpn.state.Composer;
import vpn.state.ComposerUtils;
import vpn.state.StateHolder;

public final class ActionLambda implements SuspendCallback {
    /**
     * Set only by the constructors to 0, 1 or 2; invoke dispatches on it, and any value other than
     * 0 or 1 takes the button branch.
     */
    public final int mode;
    /**
     * The generic fields hold different types per mode: arg2 is the second ComposableLambda in
     * mode 0, a CoroutineScope in mode 1 and a SuspendFunction2 in mode 2. A constructor and its
     * invoke branch must agree on this layout, or the casts fail with ClassCastException.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final boolean enabled;
    public final Object arg3;
    public final Object content;
    public final int flags;

    public ActionLambda(ScopeConfig config, ComposableLambda composableLambda, Dispatcher dispatcher, Modifier modifier, boolean z, ComposableLambda composableLambda2, int i) {
        this.mode = 0;
        this.arg0 = config;
        this.content = composableLambda;
        this.arg1 = dispatcher;
        this.arg3 = modifier;
        this.enabled = z;
        this.arg2 = composableLambda2;
        this.flags = i;
    }

    public ActionLambda(ScopeConfig config, Dispatcher dispatcher, CoroutineScope scope, boolean z, StateHolder stateHolder, ComposableLambda composableLambda, int i) {
        this.mode = 1;
        this.arg0 = config;
        this.arg1 = dispatcher;
        this.arg2 = scope;
        this.enabled = z;
        this.arg3 = stateHolder;
        this.content = composableLambda;
        this.flags = i;
    }

    public ActionLambda(String str, boolean z, ButtonColors colors, Modifier modifier, SuspendFunction2 suspendFunction2, ConnectionState content, int i) {
        this.mode = 2;
        this.arg0 = str;
        this.enabled = z;
        this.content = colors;
        this.arg3 = modifier;
        this.arg2 = suspendFunction2;
        this.arg1 = content;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                ScopeConfig config = (ScopeConfig) arg0;
                ComposableLambda composableLambda = (ComposableLambda) content;
                Dispatcher dispatcher = (Dispatcher) arg1;
                Modifier modifier = (Modifier) arg3;
                ComposableLambda composableLambda2 = (ComposableLambda) arg2;

                // The first invoke argument is the composer and the second is ignored. The stored
                // flags are replayed with bit 0 (value 1) set. In the composables of ComposeUtils
                // that bit is handed to shouldExecute and, while defaults are valid, keeps the
                // passed arguments instead of recomputing defaults.
                ContentBuilder.buildContentWith(config, composableLambda, dispatcher, modifier, enabled, composableLambda2, (Composer) o, ComposerUtils.updateChangedFlags(flags | 1));
                break;
            }
            case 1: {
                ScopeConfig config2 = (ScopeConfig) arg0;
                Dispatcher dispatcher2 = (Dispatcher) arg1;
                CoroutineScope scope = (CoroutineScope) arg2;
                StateHolder stateHolder = (StateHolder) arg3;
                ComposableLambda composableLambda4 = (ComposableLambda) content;

                SurfaceKt.card(config2, dispatcher2, scope, enabled, stateHolder, composableLambda4, (Composer) o, ComposerUtils.updateChangedFlags(flags | 1));
                break;
            }
            default: {
                String text = (String) arg0;
                ButtonColors colors = (ButtonColors) content;
                Modifier modifier2 = (Modifier) arg3;
                SuspendFunction2 suspendFunction2 = (SuspendFunction2) arg2;
                ConnectionState state = (ConnectionState) arg1;

                Buttons.button(text, enabled, colors, modifier2, suspendFunction2, state, (Composer) o, ComposerUtils.updateChangedFlags(flags | 1));
                break;
            }
        }
        return UnitResult.VALUE;
    }
}
