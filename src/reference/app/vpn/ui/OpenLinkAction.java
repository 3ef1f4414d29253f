/*
 * Click action that opens a fixed page in the browser. Kind 0 opens the terms page, 1 the privacy
 * page, and any other value the help contact.
 */
package app.vpn.ui;

import android.content.Context;

import core.UnitResult;

import functions.Action;

public final class OpenLinkAction implements Action
{
    public final int kind;
    public final Context context;

    public OpenLinkAction(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched explicitly; every other kind falls to the help contact.
        switch (this.kind) {
            case 0:
                HomeScreenKt.openUrl(this.context, "https://provider.example/terms.html");
                break;
            case 1:
                HomeScreenKt.openUrl(this.context, "https://provider.example/privacy.html");
                break;
            default:
                HomeScreenKt.openUrl(this.context, "https://t.me/helpdesk_example");
                break;
        }
        return UnitResult.INSTANCE;
    }
}
