/*
 * Composable callback shared by two home-screen rows, chosen by which constructor built it. Kind 0
 * draws a speed row with a UiModifier, and kind 1 draws a toggle row with an Action callback. Both
 * rows use the same two strings and flag.
 */
package app.vpn.ui;

import core.UnitResult;

import functions.Action;
import functions.SuspendCallback;

import modifier.UiModifier;

import vpn.state.ComposeFlags;
import vpn.state.Composer;

public final class DeferredAction implements SuspendCallback {
    public final int kind;
    /**
     * Holds a UiModifier for kind 0 or an Action for kind 1; the cast in invoke relies on kind
     * matching the constructor used.
     */
    public final Object action;
    public final String text1;
    public final String text2;
    public final boolean flag;

    /**
     * This constructor always sets kind 0, and the changed argument is ignored.
     */
    public DeferredAction(final UiModifier modifier, final String s, final String s2, final boolean b, int changed) {
        this.kind = 0;
        this.action = modifier;
        this.text1 = s;
        this.text2 = s2;
        this.flag = b;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final UiModifier modifier = (UiModifier) this.action;
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // Flags for speedRow come from updateChangedFlags(1); the incoming integer is only
                // null-checked.
                final int n = ComposeFlags.updateChangedFlags(1);
                HomeScreenKt.speedRow(modifier, this.text1, this.text2, this.flag, composer, n);
                break;
            }
            default: {
                final Action callback = (Action) this.action;
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // The toggle row gets different fixed flags from the speed row.
                final int n = ComposeFlags.updateChangedFlags(3073);
                HomeScreenKt.toggleRow(this.flag, this.text1, this.text2, callback, composer, n);
                break;
            }
        }
        return UnitResult.INSTANCE;
    }

    /**
     * This constructor always sets kind 1, storing the callback in the shared action field.
     */
    public DeferredAction(final boolean b, final String s, final String s2, final Action callback, int changed) {
        this.kind = 1;
        this.flag = b;
        this.text1 = s;
        this.text2 = s2;
        this.action = callback;
    }
}
