/*
 * Calls HomeScreenKt.connectingIndicator with the captured enabled flag and flags from
 * n0.j_2.A(7); changedArg must be a non-null Integer, but its value is not used.
 */
package app.vpn.ui;

public final class FlagLambda implements c5.p_2 {
    public final boolean enabled;

    public FlagLambda(int ignoredFlags, boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = n0.j_2.A(7);
        HomeScreenKt.connectingIndicator(enabled, composer1, flags);
        return o4.j_2.a;
    }
}
