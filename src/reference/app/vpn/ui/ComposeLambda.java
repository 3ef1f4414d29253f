/*
 * Forwards the captured visible flag and content to HomeScreenKt.renewRow with flags from
 * n0.j_2.A(changed | 1), so changed 6 becomes 7 before A. changedArg must be an Integer, but its
 * value is not passed on.
 */
package app.vpn.ui;

public final class ComposeLambda implements c5.p_2 {
    public final boolean visible;
    public final c5.a_2 content;
    public final int changed;

    public ComposeLambda(boolean visible, c5.a_2 content, int changed) {
        this.visible = visible;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = n0.j_2.A(changed | 1);
        HomeScreenKt.renewRow(visible, content, composer1, flags);
        return o4.j_2.a;
    }
}
