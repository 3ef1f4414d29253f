/*
 * Draws circles onto the k1.d_2 scope, with their look set by the connection state. Off draws two
 * circles with fixed colors. Every other state picks a base color and then draws either one circle
 * per items entry when animated, or two circles tinted from that base color.
 */
package app.vpn.ui;

import java.util.ArrayList;

import vpn.state.o2_2;

public final class ConnectionIconPainter implements c5.l_2 {
    public final ConnectionState state;
    public final boolean animated;
    public final ArrayList items;

    public ConnectionIconPainter(ConnectionState state, boolean animated, ArrayList items) {
        this.state = state;
        this.animated = animated;
        this.items = items;
    }

    @Override
    public final Object c(Object arg) {
        k1.d_2 scope = (k1.d_2) arg;
        scope.getClass();
        float pulseRadius = scope.z(86);
        if (state == ConnectionState.Off) {
            long ringColor = i1.z_2.c(352321535);
            float width = h1.e_2.b(scope.c());
            float two = 2;
            float one = 1;
            // The outer circle's radius is half of h1.e_2.b(scope.c()) minus scope.z(1), and the
            // inner one uses scope.z(102).
            k1.d_2.C(scope, ringColor, width / two - scope.z(one), 0L, new k1.h_2(scope.z(two), 0.0F, 0, 0, 30), 108);
            long innerColor = i1.z_2.c(620756991);
            float innerRadius = scope.z(102);
            k1.d_2.C(scope, innerColor, innerRadius, 0L, new k1.h_2(scope.z(one), 0.0F, 0, 0, 30), 108);
        } else {
            ConnectionState on = ConnectionState.On;
            // Any state other than Off and On falls through to colorHighlight, not only On.
            long baseColor = (state == on ? HomeScreenKt.colorConnected : HomeScreenKt.colorHighlight);
            if (animated) {
                ArrayList items = this.items;
                int n = items.size();
                int index = 0;
                // items.size() is read once before the loop. An empty list draws nothing, and each
                // entry must be an o2_2 whose value is a Number.
                while (index < n) {
                    Object item = items.get(index);
                    index += 1;
                    float floatValue = ((Number) ((o2_2) item).getValue()).floatValue();
                    // For a value v, On uses scale 1 + 0.35v and alpha 0.45(1 - v); other states
                    // use 1 + 0.45v and 0.7(1 - v). For example, v 0.5 while On gives radius 1.175
                    // × pulseRadius with alpha 0.225.
                    float scale = 1.0F + floatValue * (state == on ? 0.35F : 0.45F);
                    float alpha = (1.0F - floatValue) * (state == on ? 0.45F : 0.7F);
                    long colored = i1.s_2.b(alpha, baseColor);
                    k1.d_2.C(scope, colored, pulseRadius * scale, 0L, new k1.h_2(scope.z(2), 0.0F, 0, 0, 30), 108);
                }
            } else {
                long ringColor = i1.s_2.b(0.25F, baseColor);
                float width = h1.e_2.b(scope.c());
                float two = 2;
                float one = 1;
                k1.d_2.C(scope, ringColor, width / two - scope.z(one), 0L, new k1.h_2(scope.z(two), 0.0F, 0, 0, 30), 108);
                long innerColor = i1.s_2.b(0.45F, baseColor);
                float innerRadius = scope.z(102);
                k1.d_2.C(scope, innerColor, innerRadius, 0L, new k1.h_2(scope.z(one), 0.0F, 0, 0, 30), 108);
            }
        }
        return o4.j_2.a;
    }
}
