/*
 * Supplies one of two content bodies chosen by kind, both built around the captured v0_2 state.
 * Kind 0 passes an ActionHandler(state, 7) and UiConstants.cancelAction to k0.d2.d. Any other kind
 * passes the state's String value, a LabelHandler(state, 4) and UiConstants.unlockedIcon to
 * k0.y1_2.a. In both branches the handler is created only when composer1.P() yields n0.l_2.a, and
 * it is then handed to j0; otherwise the object from P() is reused.
 */
package app.vpn.ui;

import app.ui.ActionHandler;
import app.ui.LabelHandler;

import vpn.state.v0_2;

public final class ActionLambda implements c5.p_2 {
    public final int kind;
    public final v0_2 state;

    public ActionLambda(v0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                n0.q_2 composer1 = (n0.q_2) composerArg;
                int changed = (Integer) changedArg;
                // The second argument is true unless the low two bits of changed equal 2. For
                // example, changed 2 gives S(0, false), changed 3 gives S(1, true) and changed 6
                // gives S(0, false). When S returns false, only V() is called.
                if (composer1.S(changed & 1, (changed & 3) != 2)) {
                    Object value = composer1.P();
                    if (value == n0.l_2.a) {
                        value = new ActionHandler(state, 7);
                        composer1.j0(value);
                    }
                    k0.d2.d(
                            (c5.a_2) value,
                            null,
                            false,
                            null,
                            null,
                            null,
                            UiConstants.cancelAction,
                            composer1,
                            805306374);
                } else {
                    composer1.V();
                }
                return o4.j_2.a;
            default:
                n0.q_2 composer2 = (n0.q_2) composerArg;
                int changed2 = (Integer) changedArg;
                if (composer2.S(changed2 & 1, (changed2 & 3) != 2)) {
                    // state must hold a String here, or the cast throws ClassCastException.
                    String value2 = (String) state.getValue();
                    Object holder = composer2.P();
                    if (holder == n0.l_2.a) {
                        holder = new LabelHandler(state, 4);
                        composer2.j0(holder);
                    }
                    k0.y1_2.a(
                            value2,
                            (c5.l_2) holder,
                            null,
                            false,
                            null,
                            UiConstants.unlockedIcon,
                            null,
                            null,
                            null,
                            0,
                            0,
                            null,
                            null,
                            composer2,
                            1572912);
                } else {
                    composer2.V();
                }
                return o4.j_2.a;
        }
    }
}
