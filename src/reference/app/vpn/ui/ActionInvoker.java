/*
 * Composable callback that renders one of two home-screen items from two captured strings. Kind 0
 * draws an FAQ entry; any other kind draws the server list.
 */
package app.vpn.ui;

import core.UnitResult;

import functions.SuspendCallback;

import vpn.state.ComposeFlags;
import vpn.state.Composer;

public final class ActionInvoker implements SuspendCallback {
    public final int kind;
    public final String text1;
    public final String text2;

    /**
     * The changed argument is not stored.
     */
    public ActionInvoker(final int changed, final int kind, final String s, final String s2) {
        this.kind = kind;
        this.text1 = s;
        this.text2 = s2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        switch (kind) {
            case 0: {
                // The flags passed on come from updateChangedFlags(1), not from the incoming
                // integer.
                final int n = ComposeFlags.updateChangedFlags(1);
                HomeScreenKt.faqItem(this.text1, this.text2, composer, n);
                break;
            }
            default: {
                final int n = ComposeFlags.updateChangedFlags(1);
                HomeScreenKt.serverList(this.text1, this.text2, composer, n);
                break;
            }
        }
        return UnitResult.INSTANCE;
    }
}
