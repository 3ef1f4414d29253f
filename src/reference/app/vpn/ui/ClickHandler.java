/*
 * Composable callback that redraws the status card from its two flags, text and action, passing
 * the composer along with fixed changed flags.
 */
package app.vpn.ui;

import core.UnitResult;

import functions.Action;
import functions.SuspendCallback;

import vpn.state.ComposeFlags;
import vpn.state.Composer;

public final class ClickHandler implements SuspendCallback {
    public final boolean flag1;
    public final String text;
    public final boolean flag2;
    public final Action action;

    public ClickHandler(final boolean b, final String text, final boolean b2, final Action action, final int n) {
        this.flag1 = b;
        this.text = text;
        this.flag2 = b2;
        this.action = action;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The changed flags come from a fixed constant rather than from the integer argument,
        // which is only null-checked.
        final int n = ComposeFlags.updateChangedFlags(385);
        HomeScreenKt.statusCard(this.flag1, this.text, this.flag2, this.action, composer, n);
        return UnitResult.INSTANCE;
    }
}
