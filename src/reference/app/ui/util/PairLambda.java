/*
 * Callback that replays one of two fixed composable calls on a stored lambda:
 * ContentDrawer.drawSimpleContent when mode is 0, and PreviewHelper.preview for any other mode.
 */
package app.ui.util;

import functions.SuspendCallback;
import lambdas.ComposableLambda;
import results.UnitResult;
import vpn.state.Composer;
import vpn.state.ComposerUtils;

public final class PairLambda implements SuspendCallback {
    public final int mode;
    public final ComposableLambda content;

    public PairLambda(ComposableLambda composableLambda, int i, int i2) {
        // The third constructor argument becomes mode, and invoke treats every value but 0 as the
        // preview call.
        this.mode = i2;
        switch (i2) {
            case 1:
                break;
            default: {
                float unanimatedKey = ContentDrawer.DEFAULT_SIZE;
                float defaultSize = ContentDrawer.DEFAULT_SIZE;
                break;
            }
        }
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                float unanimatedKey = ContentDrawer.DEFAULT_SIZE;
                float defaultSize = ContentDrawer.DEFAULT_SIZE;
                ComposableLambda composableLambda = content;
                // The flags are constants rather than stored values. 439 and 55 are both odd, so
                // bit 0 is set, as with flags | 1 in the other callbacks.
                int i = 439;

                ContentDrawer.drawSimpleContent(composableLambda, (Composer) o, ComposerUtils.updateChangedFlags(i));
                return UnitResult.VALUE;
            }
            default: {
                int i = 55;

                PreviewHelper.preview(content, (Composer) o, ComposerUtils.updateChangedFlags(i));
                return UnitResult.VALUE;
            }
        }
    }
}
