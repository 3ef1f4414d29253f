/*
 * Forwards the captured state, enabled, connected, label and content to HomeScreenKt.connectButton
 * on each invoke.
 */
package app.vpn.ui;

public final class ContentLambda implements c5.p_2 {
    public final app.vpn.ui.ConnectionState state;
    public final boolean enabled;
    public final boolean connected;
    public final String label;
    public final c5.a_2 content;

    public ContentLambda(app.vpn.ui.ConnectionState state,
                  boolean enabled,
                  boolean connected,
                  String label,
                  c5.a_2 content,
                  int changed) {
        this.state = state;
        this.enabled = enabled;
        this.connected = connected;
        this.label = label;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        // The flags always come from n0.j_2.A(1), independent of changedArg. The line before only
        // requires changedArg to be a non-null Integer; otherwise the cast or getClass throws.
        int flags = n0.j_2.A(1);
        HomeScreenKt.connectButton(state, enabled, connected, label, content, composer1, flags);
        return o4.j_2.a;
    }
}
