/*
 * Restart callback that holds every argument of one ContentBuilder.buildContent call and replays
 * that call with the composer passed to invoke.
 */
package app.ui.util;

import functions.SuspendCallback;
import graphics.Shape;
import lambdas.ComposableLambda;
import modifiers.Modifier;
import results.UnitResult;
import vpn.state.Composer;
import vpn.state.ComposerUtils;

public final class ContentLambda implements SuspendCallback {
    public final ContentState state;
    public final Modifier modifier;
    public final float radius;
    public final Shape shape;
    public final long contentColor;
    public final long borderColor;
    public final float strokeWidth;
    public final float padding;
    public final ComposableLambda content;
    public final int flags;

    /**
     * The values go to buildContent in the order they were received; that order, not the field
     * names, decides which parameter each fills.
     */
    public ContentLambda(ContentState contentState, Modifier modifier, float f, Shape shape, long j, long j2, float f2, float f3, ComposableLambda composableLambda, int i) {

        this.state = contentState;
        this.modifier = modifier;
        this.radius = f;
        this.shape = shape;
        this.contentColor = j;
        this.borderColor = j2;
        this.strokeWidth = f2;
        this.padding = f3;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContentState contentState = this.state;
        Modifier modifier = this.modifier;
        float f = this.radius;
        Shape shape = this.shape;
        long j = this.contentColor;
        long j2 = this.borderColor;
        float f2 = this.strokeWidth;
        float f3 = this.padding;
        ComposableLambda composableLambda = this.content;
        int i = this.flags;

        // Only the first invoke argument is used, as the composer. The stored flags are replayed
        // with bit 0 set through updateChangedFlags, and the result is always UnitResult.VALUE.
        ContentBuilder.buildContent(contentState, modifier, f, shape, j, j2, f2, f3, composableLambda, (Composer) obj, ComposerUtils.updateChangedFlags(i | 1));
        return UnitResult.VALUE;
    }
}
