/*
 * Fills the scope with an i1.i0_2 brush built from two i1.s_2 values: the first derived from
 * fraction and baseColor, the second i1.s_2.f.
 */
package app.vpn.ui;

import java.util.List;

public final class GradientPainter implements c5.l_2 {
    public final float fraction;
    public final long baseColor;

    public GradientPainter(float fraction, long baseColor) {
        this.fraction = fraction;
        this.baseColor = baseColor;
    }

    @Override
    public final Object c(Object arg) {
        k1.d_2 scope = (k1.d_2) arg;
        scope.getClass();
        // Nothing is drawn when fraction is 0 or below, or NaN, since NaN > 0 is false.
        if (fraction > 0.0F) {
            long color = i1.s_2.b(fraction, baseColor);
            List list = m2.e_2.F(new i1.s_2[] {
                    new i1.s_2(color),
                    new i1.s_2(i1.s_2.f)
            });
            i1.i0_2 brush = new i1.i0_2(list, h1.e_2.b(scope.c()));
            scope.u(brush, h1.e_2.b(scope.c()), scope.S(), k1.g_2.a);
        }
        return o4.j_2.a;
    }
}
