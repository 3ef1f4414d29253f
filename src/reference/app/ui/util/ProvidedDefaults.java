/*
 * Holds the composition local through which drawSelectedItem passes its content color.
 */
package app.ui.util;

import vpn.state.CompositionLocal;

public abstract class ProvidedDefaults {

    public static final CompositionLocal DEFAULT_LOCAL = new CompositionLocal(ConnectSource.DEFAULT_SOURCE);
}
