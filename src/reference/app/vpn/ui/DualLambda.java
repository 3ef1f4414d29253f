/*
 * Holds one target and calls one of two functions with it, chosen by which constructor built the
 * instance.
 */
package app.vpn.ui;

public final class DualLambda implements c5.p_2 {
    public final int kind;
    public final Object target;
    public final int changedFlags;

    public DualLambda(b1.p_2 target, int ignoredFlags, int changedFlags) {
        // A b1.p_2 target sets kind 1 and the c5.a_2 constructor sets kind 0, so the casts in
        // invoke always match the stored target's type.
        kind = 1;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    public DualLambda(c5.a_2 target, int changedFlags) {
        kind = 0;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                int buttonFlags = n0.j_2.A(changedFlags | 1);
                HomeScreenKt.renewButton((c5.a_2) target, composer1, buttonFlags);
                break;
            default:
                ((Integer) changedArg).getClass();
                int itemFlags = n0.j_2.A(1);
                // Unlike kind 0, this call passes changedFlags unchanged as a separate argument
                // and takes its flags from A(1).
                x.c_2.b((b1.p_2) target, composer1, itemFlags, changedFlags);
                break;
        }
        return o4.j_2.a;
    }
}
