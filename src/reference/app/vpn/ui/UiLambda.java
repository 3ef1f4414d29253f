/*
 * Composable lambdas selected by kind, each taking three arguments whose types depend on the case.
 * Kinds 0 and 1 render the Save and Cancel text, and kind 2 draws a full-width bar filled with a
 * given color. Any other kind extends a modifier with a background drawn in the theme color. The
 * third argument is the changed-flag integer used to decide whether a case can skip its work.
 */
package app.vpn.ui;

import app.ui.util.TextKt;

import core.UnitResult;

import draw.DrawModifiers;

import functions.Callback;
import functions.SuspendFunction2;

import graphics.Backgrounds;

import layout.BoxKt;
import layout.PaddingKt;
import layout.ServerKey;
import layout.SizeKt;

import material.ThemeColor;
import material.ThemeColors;

import modifier.EmptyModifier;
import modifier.UiModifier;

import shapes.Shapes;

import style.ColorHolder;
import style.Dimens;

import vpn.state.Composer;
import vpn.state.ComposerEmpty;
import vpn.state.LongLambda;

public final class UiLambda implements SuspendFunction2 {
    public final int kind;

    public UiLambda(final int i) {
        this.kind = i;
    }

    @Override
    public final Object runAction(final Object o, final Object o2, final Object o3) {
        switch (this.kind) {
            default: {
                final UiModifier modifier = (UiModifier) o;
                final Composer composer = (Composer) o2;
                ((Integer) o3).getClass();
                // The group started here must be closed by endGroup before returning, or the
                // composer's group nesting breaks.
                composer.startGroup(-2126899193);
                final long color = ((ThemeColor) composer.consume(ThemeColors.local)).value;
                final boolean colorChanged = composer.changed(color);
                Object remembered = composer.rememberedValue();
                // The draw lambda is rebuilt only when the theme color changed or nothing is
                // remembered yet; otherwise the stored one is reused.
                if (colorChanged || remembered == ComposerEmpty.VALUE) {
                    remembered = new LongLambda(color, 4);
                    composer.updateRememberedValue(remembered);
                }
                final UiModifier result = modifier.then(DrawModifiers.drawBehind(EmptyModifier.INSTANCE, (Callback) remembered));
                composer.endGroup(false);
                return result;
            }
            case 2: {
                final ColorHolder holder = (ColorHolder) o;
                final Composer composer = (Composer) o2;
                int n = (Integer) o3;
                // When bits 0x6 are clear, the flags record whether the holder changed: 4 if it
                // did, 2 if not. For example, n = 0 with an unchanged holder becomes 2, and 2 &
                // 0x13 is not 0x12, so true is passed as the second argument.
                if ((n & 0x6) == 0) {
                    n |= composer.changed(holder) ? 4 : 2;
                }
                if (composer.shouldExecute(n & 0x1, (n & 0x13) != 0x12)) {
                    // The bar is padded by Dimens.barPadding, filled to full width and given
                    // Dimens.barHeight before the background color is applied.
                    final UiModifier padded = PaddingKt.padding(EmptyModifier.INSTANCE, 0.0f, Dimens.barPadding, 0x1);
                    final UiModifier sized = SizeKt.height(padded.then(SizeKt.fillMaxWidth), Dimens.barHeight);
                    BoxKt.box(Backgrounds.background(sized, holder.color, Shapes.RECTANGLE), composer, 0);
                }
                else {
                    // When shouldExecute rejects, the content is skipped rather than redrawn.
                    composer.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            }
            case 1: {
                final ServerKey key = (ServerKey) o;
                final Composer composer = (Composer) o2;
                int n = (Integer) o3;
                key.getClass();
                // For n = 16, n & 0x11 equals 16, so false is passed as the second argument.
                if (composer.shouldExecute(n & 0x1, ((n & 0x11) != 16))) {
                    TextKt.text("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            }
            case 0: {
                final ServerKey key = (ServerKey) o;
                final Composer composer = (Composer) o2;
                int n = (Integer) o3;
                key.getClass();
                // Same skip test as the Cancel case; only the label text differs.
                if (composer.shouldExecute(n & 0x1, ((n & 0x11) != 16))) {
                    TextKt.text("Save", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
