/*
 * Supplies a shared default ColorSpec built from an unspecified color, and a CompositionLocal
 * created from a LambdaWrapper factory.
 */
package app.ui.util;

import factories.LambdaWrapper;
import graphics.Color;
import units.Dp;
import vpn.state.CompositionLocal;

public abstract class ColorDefaults {

    public static final CompositionLocal SPEC_LOCAL;
    public static final ColorSpec DEFAULT_SPEC;

    static {
        LambdaWrapper factory = new LambdaWrapper(20);
        SPEC_LOCAL = new CompositionLocal(factory);
        long color;
        DEFAULT_SPEC = new ColorSpec(color = Color.UNSPECIFIED, true);
        new ColorSpec(color, false);
    }

    public static ColorSpec defaultSpec() {
        long color = Color.UNSPECIFIED;
        // Reuses DEFAULT_SPEC when both checks hold; otherwise it allocates a ColorSpec with the
        // same arguments.
        if (Dp.compareDp(Float.NaN, Float.NaN) && Color.equalsColor(color, color)) {
            return DEFAULT_SPEC;
        }
        return new ColorSpec(color, true);
    }

}
