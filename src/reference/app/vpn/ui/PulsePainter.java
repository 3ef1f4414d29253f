/*
 * When active is true, draws a three-stop i1.d0_2 brush across the scope, with its window slid
 * along by progress; when active is false, it draws nothing.
 */
package app.vpn.ui;

import java.util.List;

import vpn.state.o2_2;

public final class PulsePainter implements c5.l_2 {
    public final boolean active;
    public final o2_2 progress;

    public PulsePainter(boolean active, m.a0_2 progress) {
        this.active = active;
        this.progress = progress;
    }

    @Override
    public final Object c(Object arg) {
        k1.d_2 scope = (k1.d_2) arg;
        scope.getClass();
        if (active) {
            float width = Float.intBitsToFloat((int) (scope.c() >> 32));
            // The width is the float in the high 32 bits of scope.c(), and offset scales it by
            // progress, so width 400 and progress 0.5 give offset 200.
            float offset = ((Number) progress.getValue()).floatValue() * width;
            List list = m2.e_2.F(new i1.s_2[] {
                    new i1.s_2(i1.s_2.f),
                    new i1.s_2(i1.s_2.b(0.22F, i1.s_2.c)),
                    new i1.s_2(i1.s_2.f)
            });
            // Offsets are packed as two float bit patterns: x in the high half, y in the low half.
            long startX = (long) Float.floatToRawIntBits(
                    offset - Float.intBitsToFloat((int) (scope.c() >> 32)) * 0.25F) << 32;
            long startY = Float.floatToRawIntBits(0.0F) & 4294967295L;
            long start = startX | startY;
            // Start x is offset minus a quarter of the width and end x is offset plus a quarter,
            // so width 400 and offset 200 span 100 to 300. Start y is 0 and end y is the float in
            // the low 32 bits of scope.c().
            float endOffset = offset + Float.intBitsToFloat((int) (scope.c() >> 32)) * 0.25F;
            long endX = (long) Float.floatToRawIntBits(endOffset) << 32;
            long endY = Float.floatToRawIntBits(Float.intBitsToFloat((int) (scope.c() & 4294967295L))) & 4294967295L;
            long end = endX | endY;
            i1.d0_2 brush = new i1.d0_2(list, start, end);
            k1.d_2.G(scope, brush, 0L, 0L, 0.0F, null, 126);
        }
        return o4.j_2.a;
    }
}
