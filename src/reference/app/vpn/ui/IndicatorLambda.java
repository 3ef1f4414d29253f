/*
 * Passes the captured long value to HomeScreenKt.progressSpinner for kind 0, or to
 * HomeScreenKt.pulseDot for any other kind, both with flags from n0.j_2.A(7).
 */
package app.vpn.ui;

public final class IndicatorLambda implements c5.p_2 {
    public final int kind;
    public final long value;

    public IndicatorLambda(int changedFlags, int kind, long value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                int spinnerFlags = n0.j_2.A(7);
                HomeScreenKt.progressSpinner(value, composer1, spinnerFlags);
                break;
            default:
                int dotFlags = n0.j_2.A(7);
                HomeScreenKt.pulseDot(value, composer1, dotFlags);
                break;
        }
        return o4.j_2.a;
    }
}
