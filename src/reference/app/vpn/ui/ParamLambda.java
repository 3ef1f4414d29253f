/*
 * Passes the captured title, textColor, background and elevation to HomeScreenKt.infoText,
 * together with the derived flags and modifierFlags.
 */
package app.vpn.ui;

public final class ParamLambda implements c5.p_2 {
    public final String title;
    public final long textColor;
    public final long background;
    public final float elevation;
    public final int changedFlags;
    public final int modifierFlags;

    public ParamLambda(
            String title,
            long textColor,
            long background,
            float elevation,
            int changedFlags,
            int modifierFlags) {
        this.title = title;
        this.textColor = textColor;
        this.background = background;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n0.q_2 composer1 = (n0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        // The low bit is forced on before A, so changedFlags 0 becomes 1, 6 becomes 7 and 7 stays
        // 7. modifierFlags goes to infoText unchanged as the last argument. changedArg only has to
        // be a non-null Integer.
        int flags = n0.j_2.A(changedFlags | 1);
        HomeScreenKt.infoText(
                title,
                textColor,
                background,
                elevation,
                composer1,
                flags,
                modifierFlags );
        return o4.j_2.a;
    }
}
