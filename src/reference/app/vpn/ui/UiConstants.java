/*
 * Static holder for four shared composable lambdas, built once when the class loads. Two wrap
 * UiLambda kinds 0 and 1, which render the Save and Cancel labels. The other two wrap
 * ComposeSwitchLambda instances for the locked and unlocked icons.
 */
package app.vpn.ui;

import app.ui.compose.ComposeSwitchLambda;

import lambdas.ComposableLambda;

public abstract class UiConstants {
    static {
        UiLambda saveLambda = new UiLambda(0);
        // The integer keys and the false flag are passed to ComposableLambda as given.
        saveAction = new ComposableLambda(150950398, false, saveLambda);
        UiLambda cancelLambda = new UiLambda(1);
        cancelAction = new ComposableLambda(-1156192000, false, cancelLambda);
        ComposeSwitchLambda lockedLambda = new ComposeSwitchLambda(16, (byte) 0);
        lockedIcon = new ComposableLambda(-1750757627, false, lockedLambda);
        ComposeSwitchLambda unlockedLambda = new ComposeSwitchLambda(17, (byte) 0);
        unlockedIcon = new ComposableLambda(1935323424, false, unlockedLambda);
    }

    /**
     * These finals are assigned in the static block above, which runs before any use of the class.
     */
    public static final ComposableLambda saveAction;
    public static final ComposableLambda cancelAction;
    public static final ComposableLambda lockedIcon;
    public static final ComposableLambda unlockedIcon;
}
