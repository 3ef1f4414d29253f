/*
 * Composable helpers for drawing content surfaces, selectable items and an attached popup, plus a
 * luminance test and a typography lookup. Each composable opens a group and builds or receives a
 * bit mask of which parameters changed. It skips its body when the mask says nothing changed;
 * otherwise it resolves defaults and delegates to a drawing routine. On exit it stores a lambda
 * holding its resolved arguments in the RecomposeScope. drawDefaultItem fills in a shape and a
 * ColorSet cached on the current ColorScheme, then calls drawSelectedItem.
 */
package app.ui.util;

import android.view.View;

import java.util.UUID;

import app.subscription.AndroidLocals;
import app.subscription.AndroidOwnerLocals;
import callbacks.ConstLambda;
import colorspace.ColorSpace;
import colorspace.ColorSpaces;
import colorspace.RgbColorSpace;
import colorspace.Transfer;
import coroutines.CoroutineScope;
import diagnostics.CoroutineLog;
import effects.DisposeLambda;
import factories.LambdaWrapper;
import functions.ConnectionState;
import functions.Function1;
import functions.SuspendCallback;
import graphics.Color;
import graphics.Preconditions;
import graphics.Shape;
import interaction.Holder;
import lambdas.ComposableLambda;
import lambdas.ComposableLambdas;
import layout.ContentColor;
import modifiers.Modifier;
import modifiers.ModifierCompanion;
import options.CoroutineOptions;
import providers.ProviderKey;
import saveable.Remember;
import semantics.LayoutModifiers;
import text.ContentStyle;
import text.TextStyle;
import tokens.ButtonVariant;
import tokens.ColorRoles;
import tokens.ItemTokens;
import tokens.ShapeKeys;
import tokens.Tokens;
import units.Dp;
import units.LayoutDirection;
import units.WindowInfo;
import vpn.state.Composer;
import vpn.state.ComposerCompanion;
import vpn.state.ComposerUtils;
import vpn.state.CompositionContext;
import vpn.state.CompositionLocal;
import vpn.state.EmptyValue;
import vpn.state.ProvidedValue;
import vpn.state.RecomposeScope;
import vpn.state.StateHolder;

public abstract class ComposeUtils {

    public static final ProviderKey DEFAULT_PROVIDER = new ProviderKey();

    public static final void drawContent(ConnectionState content, ComposableLambda label, Modifier modifier, SuspendCallback leading, SuspendCallback trailing, SuspendCallback supporting, Shape container, long containerColor, long contentColor, long borderColor, long shadowColor, float elevation, CoroutineOptions shadowLayer, Composer composer, int _changed) {
        // Flag layout used throughout: bit 0 is passed to shouldExecute and gates the defaults
        // shortcut. Parameter i owns a 3-bit slot at bits 3i+1 to 3i+3; the checks write bit 3i+1
        // when the parameter compared equal and bit 3i+2 when it changed.
        composer.startGroup(94478519);
        // ORing 0x12406180 sets the unchanged bit for slots 2, 4, 7, 8 and 9. Whether the body
        // runs then depends only on bit 0 and the caller-supplied bits for slots 0, 1, 3, 5 and 6,
        // since no changed() checks are made here.
        int $changed = _changed | 0x12406180;
        Modifier modifierValue;
        Shape shapeValue;
        CoroutineOptions optionsValue;
        // 0x12492493 keeps bit 0 and the unchanged bit of ten slots. The masked value equals
        // 306783378 (0x12492492) only when bit 0 is clear and every slot reports unchanged, so the
        // second argument is true whenever something may have changed.
        if (composer.shouldExecute($changed & 1, (0x12492493 & $changed) != 306783378)) {
            composer.startDefaults();
            // With bit 0 set and valid defaults, the caller's modifier, shape and options are
            // kept. Otherwise every default is recomputed from theme tokens, which also overwrites
            // the four colors and the elevation passed in.
            if ((_changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                modifierValue = modifier;
                shapeValue = container;
                optionsValue = shadowLayer;
            } else {
                float defaultElevation = DialogDefaults.TONAL_ELEVATION;
                shapeValue = ShapeDefaults.fromToken(Tokens.CONTAINER_SHAPE, composer);
                containerColor = ColorSchemes.colorOf(Tokens.CONTAINER_COLOR, composer);
                contentColor = ColorSchemes.colorOf(Tokens.ICON_COLOR, composer);
                borderColor = ColorSchemes.colorOf(Tokens.TITLE_COLOR, composer);
                shadowColor = ColorSchemes.colorOf(Tokens.TEXT_COLOR, composer);
                elevation = DialogDefaults.TONAL_ELEVATION;
                optionsValue = new CoroutineOptions();
                modifierValue = ModifierCompanion.INSTANCE;
            }
            composer.endDefaults();
            // The two trailing integers are fixed change masks for the callee, not values derived
            // from $changed.
            ContentDrawer.drawContent(content, label, modifierValue, leading, trailing, supporting, shapeValue, containerColor, contentColor, borderColor, shadowColor, elevation, optionsValue, composer, 1797558, 3456);
        } else {
            composer.skipToGroupEnd();
            modifierValue = modifier;
            shapeValue = container;
            optionsValue = shadowLayer;
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The block stores the values resolved on this pass together with the original
            // _changed, so a re-run starts from the defaults computed here.
            scope.block = new DrawContentLambda(content, label, modifierValue, leading, trailing, supporting, shapeValue, containerColor, contentColor, borderColor, shadowColor, elevation, optionsValue, _changed);
        }
    }

    public static final void drawSelectedItem(ConnectionState content, Modifier modifier, boolean icon, Shape label, ColorSet alpha, ComposeUtils scale, ContentColor selectedTabLabel, ComposableLambda recycler, Composer composer, int _changed) {
        composer.startGroup(-1310015664);
        int i3 = 4;
        int $changed;
        // Each parameter is compared only when the caller left its slot at 0. Slot 0 uses 4 for
        // changed and 2 for unchanged, and each later slot shifts the same pair left by 3 per
        // parameter, such as 32 and 16 for slot 1.
        if ((_changed & 6) == 0) {
            $changed = _changed | (!composer.changedInstance(content) ? 2 : i3);
        } else {
            $changed = _changed;
        }
        if ((_changed & 0x30) == 0) {
            $changed |= composer.changed(modifier) ? 32 : 16;
        }
        int i4 = 256;
        if ((_changed & 0x180) == 0) {
            $changed |= !composer.changedBoolean(icon) ? 128 : i4;
        }
        if ((_changed & 0xc00) == 0) {
            $changed |= composer.changed(label) ? 2048 : 1024;
        }
        if ((_changed & 0x6000) == 0) {
            $changed |= composer.changed(alpha) ? 16384 : 8192;
        }
        if ((0x30000 & _changed) == 0) {
            $changed |= composer.changed(scale) ? 131072 : 65536;
        }
        if ((0x180000 & _changed) == 0) {
            $changed |= composer.changed(null) ? 1048576 : 524288;
        }
        if ((0xc00000 & _changed) == 0) {
            $changed |= composer.changed(selectedTabLabel) ? 8388608 : 4194304;
        }
        if ((0x6000000 & _changed) == 0) {
            $changed |= composer.changed(null) ? 67108864 : 33554432;
        }
        if ((0x30000000 & _changed) == 0) {
            $changed |= composer.changedInstance(recycler) ? 536870912 : 268435456;
        }
        // If every comparison reports unchanged, the ORed values are
        // 2+16+128+1024+8192+65536+524288+4194304+33554432+268435456 = 306783378. With bit 0
        // clear, shouldExecute then gets false as its second argument and the body is skipped.
        if (composer.shouldExecute($changed & 1, (0x12492493 & $changed) != 306783378)) {
            composer.startDefaults();
            // There are no defaults to recompute here; the defaults section is only ended early
            // when bit 0 is set and defaults are valid.
            if ((_changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            composer.startReplaceableGroup(1691738187);
            Object rememberedValue = composer.rememberedValue();
            EmptyValue emptyValue = ComposerCompanion.EMPTY;
            // The Holder is created on first composition and reused on every later pass at this
            // call site.
            if (rememberedValue == emptyValue) {
                rememberedValue = new Holder();
                composer.updateRememberedValue(rememberedValue);
            }
            Holder interactionSource = (Holder) rememberedValue;
            composer.endGroup(false);
            // icon picks between the selected and unselected container and content colors of
            // alpha.
            long containerColor = icon ? alpha.selectedContainer : alpha.unselectedContainer;
            long onSecondaryContainer;
            if (icon) {
                onSecondaryContainer = alpha.selectedContent;
            } else {
                onSecondaryContainer = alpha.unselectedContent;
            }
            composer.startReplaceableGroup(1691921830);
            composer.endGroup(false);
            float baseElevation = 0;
            Object semanticsBlock = composer.rememberedValue();
            // The ConstLambda(7) block is remembered once and attached to the modifier through
            // onPositioned.
            if (semanticsBlock == emptyValue) {
                semanticsBlock = new ConstLambda(7);
                composer.updateRememberedValue(semanticsBlock);
            }
            Modifier itemModifier = LayoutModifiers.onPositioned(modifier, (Function1) semanticsBlock);
            // paddedContent wraps recycler together with the chosen content color and
            // selectedTabLabel.
            ComposableLambda paddedContent = ComposableLambdas.composableLambda(-535639973, new PaddedContentLambda(onSecondaryContainer, selectedTabLabel, recycler), composer);
            CompositionLocal unusedLocal = ElevationLocals.LOCAL_ELEVATION;
            float tonalElevation = 0;
            if (interactionSource == null) {
                composer.startReplaceableGroup(-1701037204);
                Object rememberedSource = composer.rememberedValue();
                if (rememberedSource == emptyValue) {
                    rememberedSource = new Holder();
                    composer.updateRememberedValue(rememberedSource);
                }
                interactionSource = (Holder) rememberedSource;
            } else {
                composer.startReplaceableGroup(2023337163);
            }
            composer.endGroup(false);
            ProvidedValue[] providedValues = new ProvidedValue[2];
            CompositionLocal elevationLocal = ElevationLocals.LOCAL_ELEVATION;
            // The elevation read from LOCAL_ELEVATION is provided again to children after adding
            // tonalElevation, which is 0 here, so nested content sees the same value.
            float elevation = ((Dp) composer.consume(elevationLocal)).value + tonalElevation;
            // Children read the chosen content color through DEFAULT_LOCAL.
            providedValues[0] = ProvidedDefaults.DEFAULT_LOCAL.provides(new Color(onSecondaryContainer));
            providedValues[1] = elevationLocal.provides(new Dp(elevation));
            // The surface lambda receives the shape from label, the container color, the
            // elevation, the holder, the icon flag and content; 56 is a fixed change mask for
            // provideLocals.
            ComposerUtils.provideLocals(providedValues, ComposableLambdas.composableLambda(849208527, new SelectableSurfaceLambda(itemModifier, label, containerColor, elevation, interactionSource, icon, content, baseElevation, paddedContent), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The original arguments and _changed are kept, so a re-run repeats this exact call.
            endRestartGroup.block = new SelectedItemLambda(content, modifier, icon, label, alpha, scale, selectedTabLabel, recycler, _changed);
        }
    }

    public static final void attachViewComposition(ConnectionState content, long color, ViewState owner, ContentStyle view, ComposableLambda direction, Composer composer, int _changed) {
        composer.startGroup(766784632);
        int $changed;
        // Five slots are checked. Slot 3 compares view with changed or with changedInstance,
        // depending on bit 0x1000 in _changed.
        if ((_changed & 6) == 0) {
            $changed = (composer.changedInstance(content) ? 4 : 2) | _changed;
        } else {
            $changed = _changed;
        }
        if ((_changed & 0x30) == 0) {
            $changed |= composer.changedLong(color) ? 32 : 16;
        }
        if ((_changed & 0x180) == 0) {
            $changed |= composer.changed(owner) ? 256 : 128;
        }
        if ((_changed & 0xc00) == 0) {
            $changed |= ((_changed & 0x1000) == 0 ? composer.changed(view) : composer.changedInstance(view)) ? 2048 : 1024;
        }
        if ((_changed & 0x6000) == 0) {
            $changed |= composer.changedInstance(direction) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 and the unchanged bit of the five slots; 9362 is 2+16+128+1024+8192,
        // the value when all five report unchanged.
        if (composer.shouldExecute($changed & 1, ($changed & 0x2493) != 9362)) {
            // Host view, window info and layout direction come from composition locals. The first
            // two decide below whether the PopupLayout is rebuilt.
            View hostView = (View) composer.consume(AndroidLocals.LOCAL_VIEW);
            WindowInfo windowInfo = (WindowInfo) composer.consume(AndroidOwnerLocals.LOCAL_WINDOW_INFO);
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(AndroidOwnerLocals.LOCAL_LAYOUT_DIRECTION);
            CompositionContext parentContext = ComposerUtils.rememberCompositionContext(composer);
            // The state holder always points at the newest direction lambda, so popup content can
            // follow later passes without rebuilding the layout.
            StateHolder currentContent = ComposerUtils.rememberUpdatedState(direction, composer);
            Object[] inputs = new Object[0];
            Object rememberedValue = composer.rememberedValue();
            EmptyValue emptyValue = ComposerCompanion.EMPTY;
            if (rememberedValue == emptyValue) {
                // The LambdaWrapper(19) factory is remembered once and handed to rememberSaved,
                // which yields the UUID used as the popup id. With an empty inputs array, no input
                // re-keys it.
                rememberedValue = new LambdaWrapper(19);
                composer.updateRememberedValue(rememberedValue);
            }
            UUID popupId = (UUID) Remember.rememberSaved(inputs, (ConnectionState) rememberedValue, composer);
            Object rememberedScope = composer.rememberedValue();
            // The coroutine scope is created once per call site and given to every PopupLayout
            // built here.
            if (rememberedScope == emptyValue) {
                rememberedScope = ComposerUtils.createCoroutineScope(composer);
                composer.updateRememberedValue(rememberedScope);
            }
            CoroutineScope scope = (CoroutineScope) rememberedScope;
            // The non-short-circuit | makes sure both changed calls are made on every pass.
            boolean invalid = composer.changed(hostView) | composer.changed(windowInfo);
            Object rememberedLayout = composer.rememberedValue();
            // A new PopupLayout is built on first composition or when the host view or window info
            // changes. Changes to content, owner, color or layout direction alone only rebuild the
            // update block below.
            if (invalid || rememberedLayout == emptyValue) {
                PopupLayout newLayout = new PopupLayout(content, owner, color, hostView, layoutDirection, windowInfo, popupId, view, scope);
                rememberedLayout = newLayout;
                StateContentLambda contentLambda = new StateContentLambda(1, currentContent);
                ComposableLambda composableLambda = new ComposableLambda(-1051373467, true, contentLambda);
                // The popup view composes the latest content inside the parent composition.
                PopupContentView contentView = newLayout.contentView;
                contentView.setParentCompositionContext(parentContext);
                // The content state gets a lambda over currentContent rather than direction
                // itself, so later direction lambdas reach the popup through the state holder.
                contentView.contentState.setValue(composableLambda);
                contentView.composed = true;
                contentView.createComposition();
                composer.updateRememberedValue(rememberedLayout);
            }
            PopupLayout popupLayout = (PopupLayout) rememberedLayout;
            boolean layoutChanged = composer.changedInstance(popupLayout);
            Object disposeBlock = composer.rememberedValue();
            // Rebuilt whenever a different PopupLayout instance is remembered, and passed with
            // that layout as key to disposableEffect.
            if (layoutChanged || disposeBlock == emptyValue) {
                disposeBlock = new DisposeLambda(8, popupLayout);
                composer.updateRememberedValue(disposeBlock);
            }
            ComposerUtils.disposableEffect(popupLayout, (Function1) disposeBlock, composer);
            // ($changed & 0xe) == 4 means content reported changed, & 0x70 == 32 means color
            // changed and & 0x380 == 256 means owner changed. Any of these, a new layout or a new
            // direction ordinal rebuilds the update block.
            boolean updateNeeded = composer.changedInstance(popupLayout) | ($changed & 0xe) == 4 | ($changed & 0x380) == 256 | ($changed & 0x70) == 32 | composer.changedInt(layoutDirection.ordinal());
            Object updateBlock = composer.rememberedValue();
            if (updateNeeded || updateBlock == emptyValue) {
                updateBlock = new UpdatePopupLambda(popupLayout, content, owner, color, layoutDirection);
                composer.updateRememberedValue(updateBlock);
            }
            // The UpdatePopupLambda carries the current content, owner, color and layout direction
            // to the remembered layout.
            ComposerUtils.sideEffect((ConnectionState) updateBlock, composer);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The original arguments are kept so a re-run repeats this call.
            endRestartGroup.block = new AttachViewLambda(content, color, owner, view, direction, _changed);
        }
    }

    public static final void drawDefaultItem(ConnectionState content, Modifier modifier, boolean icon, Shape label, ColorSet alpha, ContentColor scale, ComposableLambda recycler, Composer composer, int _changed) {
        composer.startGroup(-1061374109);
        // Only content is compared here; 0x6db25b0 fills in bits for slots 1 to 8 instead of
        // checking the remaining parameters.
        int $changed = ((_changed & 6) == 0 ? _changed | (composer.changedInstance(content) ? 4 : 2) : _changed) | 0x6db25b0;
        Shape shape;
        ContentColor padding;
        Modifier composition;
        ColorSet colors;
        if (composer.shouldExecute($changed & 1, (0x12492493 & $changed) != 306783378)) {
            composer.startDefaults();
            int flags;
            if ((_changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                shape = label;
                colors = alpha;
                padding = scale;
                // Clearing 0xfc00 empties slots 3 and 4 (bits 10 to 15), so drawSelectedItem
                // compares the shape and ColorSet itself.
                flags = $changed & ~0xfc00;
                composition = modifier;
            } else {
                ContentColor defaultPadding = ContentColors.DEFAULT;
                shape = ShapeDefaults.fromToken(ShapeKeys.ITEM, composer);
                ColorScheme scheme = (ColorScheme) composer.consume(ColorSchemes.LOCAL_COLOR_SCHEME);
                // The ColorSet is cached on the ColorScheme instance. The first call builds it
                // from transparent, the primary role color and the unselected item color faded by
                // UNSELECTED_ALPHA; later calls with the same scheme reuse it.
                colors = scheme.cachedColorSet;
                if (colors == null) {
                    long transparent = Color.TRANSPARENT;
                    long primary = ColorSchemes.schemeColor(scheme, ColorRoles.Primary);
                    long unselected = ColorSchemes.schemeColor(scheme, ItemTokens.UNSELECTED_COLOR);
                    long unselectedContent = Color.withAlpha(ItemTokens.UNSELECTED_ALPHA, unselected);
                    colors = new ColorSet(transparent, primary, transparent, unselectedContent);
                    scheme.cachedColorSet = colors;
                }
                flags = $changed & ~0xfc00;
                padding = ContentColors.DEFAULT;
                composition = ModifierCompanion.INSTANCE;
                // The defaults branch also forces icon to true, which makes drawSelectedItem use
                // the selected colors.
                icon = true;
            }
            composer.endDefaults();
            // & 0x7ffffffe clears bit 0 and the sign bit before the call, and scale is passed as
            // null.
            drawSelectedItem(content, composition, icon, shape, colors, null, padding, recycler, composer, flags & 0x7ffffffe);
        } else {
            composer.skipToGroupEnd();
            composition = modifier;
            shape = label;
            colors = alpha;
            padding = scale;
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // This block stores the resolved shape, colors and padding rather than the caller's
            // originals.
            endRestartGroup.block = new SelectedItemLambda(content, composition, icon, shape, colors, padding, recycler, _changed, 0);
        }
    }

    // Relative luminance of the linearized RGB channels; transparent counts as not dark.
    public static final boolean isDarkColor(long color) {
        // Transparent returns false without any color-space work.
        if (!Color.equalsColor(color, Color.TRANSPARENT)) {
            ColorSpace colorSpace = Color.colorSpaceOf(color);
            // Only RGB models are accepted; other models are reported through
            // Preconditions.throwIllegalArgument before the RgbColorSpace cast.
            if (!ColorSpaces.equalsSpace(colorSpace.model, ColorSpaces.RGB)) {
                Preconditions.throwIllegalArgument("The specified color must be encoded in an RGB color space. The supplied color space is "
                        + ColorSpaces.nameOf(colorSpace.model));
            }
            Transfer transfer = ((RgbColorSpace) colorSpace).transfer;
            double red = transfer.apply(Color.redOf(color));
            double green = transfer.apply(Color.greenOf(color));
            // The transfer linearizes each channel before weighting by 0.2126, 0.7152 and 0.0722,
            // which sum to 1. For example, linear red 1 with the others 0 gives 0.2126, which is
            // dark; linear green 1 gives 0.7152, which is not.
            float luminance = (float) (transfer.apply(Color.blueOf(color)) * 0.0722 + (green * 0.7152 + red * 0.2126));
            if (luminance < 0.0F) {
                luminance = 0.0F;
            }
            // The value is clamped to the range 0 to 1, and exactly 0.5 counts as dark.
            if ((luminance > 1.0F ? 1.0F : luminance) <= 0.5) {
                return true;
            }
        }
        return false;
    }

    public static final TextStyle typographyFor(ButtonVariant local, Composer composer) {
        composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY);
        // Ordinals 0 to 5 map to the display, headline, title, body, label and caption styles from
        // static Typography fields. Any other ordinal is reported through CoroutineLog and null is
        // returned, so callers must handle null.
        int ordinal = local.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal == 5) {
                                return Typography.captionStyle;
                            }
                            CoroutineLog.report();
                            return null;
                        }
                        return Typography.labelStyle;
                    }
                    return Typography.bodyStyle;
                }
                return Typography.titleStyle;
            }
            return Typography.headlineStyle;
        }
        return Typography.displayStyle;
    }
}
