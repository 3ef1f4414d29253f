/*
 * Calls HomeScreenKt.verticalSpacer with the captured color and alpha and flags from n0.j_2.A(49);
 * changedArg must be a non-null Integer, but its value is not passed on.
 */
package app.vpn.ui;

public final class SimpleLambda implements c5.p_2 {
    public final long color;
    public final float alpha;

    public SimpleLambda(long color, float alpha, int ignoredFlags) {
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = n0.j_2.A(49);
        HomeScreenKt.verticalSpacer(color, alpha, composer1, flags);
        return o4.j_2.a;
    }
}
