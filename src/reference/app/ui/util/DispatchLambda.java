/*
 * Packs the arguments of one of three composable calls into a callback:
 * ContentDrawer.drawContentFlags (mode 0), SurfaceKt.surface (mode 1), or a direct call of a
 * stored ComposableLambda with a LabelSpec and two opaque values (mode 2). invoke casts the shared
 * fields back according to mode and passes on the composer it receives.
 */
package app.ui.util;

import functions.ConnectionState;
import functions.SuspendCallback;
import labels.LabelSpec;
import lambdas.ComposableLambda;
import modifiers.Modifier;
import options.CoroutineOptions;
import options.ScopeConfig;
import results.UnitResult;
import surfaces.SurfaceKt;
import vpn.state.Composer;
import vpn.state.ComposerUtils;

public final class DispatchLambda implements SuspendCallback {
    public final int mode;
    public final Object arg0;
    /**
     * In modes 0 and 1 this lambda is passed as an argument; in mode 2 it is the lambda that is
     * itself invoked.
     */
    public final ComposableLambda content;
    /**
     * arg0, arg1 and arg2 change type by mode, so each constructor's assignments must match the
     * casts in its invoke branch.
     */
    public final Object arg1;
    public final Object arg2;
    public final int flags;

    public DispatchLambda(ConnectionState content, Modifier modifier, CoroutineOptions window, ComposableLambda composableLambda, int i) {
        this.mode = 0;
        this.arg0 = content;
        this.arg1 = modifier;
        this.arg2 = window;
        this.content = composableLambda;
        this.flags = i;
    }

    public DispatchLambda(ScopeConfig config, ComposableLambda content, Dispatcher dispatcher, ComposableLambda composableLambda, int i) {
        this.mode = 1;
        this.arg0 = config;
        this.content = content;
        this.arg1 = dispatcher;
        this.arg2 = composableLambda;
        this.flags = i;
    }

    public DispatchLambda(ComposableLambda result, LabelSpec spec, Object provider, Object worker, int i) {
        this.mode = 2;
        this.content = result;
        this.arg0 = spec;
        this.arg1 = provider;
        this.arg2 = worker;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                ConnectionState state = (ConnectionState) arg0;
                Modifier modifier = (Modifier) arg1;
                CoroutineOptions window = (CoroutineOptions) arg2;

                ContentDrawer.drawContentFlags(state, modifier, window, content, (Composer) o, ComposerUtils.updateChangedFlags(flags | 1));
                break;
            }
            case 1: {
                ScopeConfig config = (ScopeConfig) arg0;
                Dispatcher dispatcher = (Dispatcher) arg1;
                ComposableLambda composableLambda = (ComposableLambda) arg2;

                SurfaceKt.surface(config, content, dispatcher, composableLambda, (Composer) o, ComposerUtils.updateChangedFlags(flags | 1));
                break;
            }
            default: {
                LabelSpec spec = (LabelSpec) arg0;

                // Here bit 0 is ORed after updateChangedFlags, while the other branches set it
                // before the call; arg1 and arg2 are passed on without casts.
                content.invoke(spec, arg1, arg2, (Composer) o, ComposerUtils.updateChangedFlags(flags) | 1);
                break;
            }
        }
        return UnitResult.VALUE;
    }
}
