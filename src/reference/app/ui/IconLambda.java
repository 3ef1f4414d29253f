/*
 * Adapts IconView.Content to the two-argument c5.p_2 callback. invoke casts its first argument to
 * n0.q_2, passes it to the owner with the stored icon and n0.j_2.A(49), and returns o4.j_2.a.
 */
package app.ui;

import android.graphics.drawable.Icon;

public final class IconLambda implements c5.p_2 {

    public final int kind;
    public final IconView owner;
    public final Icon icon;

    /**
     * The third argument is discarded. Both branches of invoke make the same call whatever kind
     * holds.
     */
    public IconLambda(IconView owner, Icon icon, int ignored, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        if (kind != 0) {
            n0.q_2 stateResource = (n0.q_2) composer;
            int paddingValue = n0.j_2.A(49);
            owner.Content(icon, stateResource, paddingValue);
        } else {
            n0.q_2 stateResource = (n0.q_2) composer;
            int paddingValue = n0.j_2.A(49);
            owner.Content(icon, stateResource, paddingValue);
        }
        return o4.j_2.a;
    }
}
