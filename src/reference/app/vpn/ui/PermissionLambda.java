/*
 * Callback with two unrelated uses, chosen by kind, whose six Object fields are cast differently
 * per case. Kind 0 handles the result of the VPN permission request. Any other kind places box
 * children during layout.
 */
package app.vpn.ui;

import activity.LaunchResult;

import android.content.Context;

import async.CoroutineScope;
import async.Launcher;

import com.goldenfishvpn.app.R;
import com.goldenfishvpn.app.vpn.GfVpnService;

import core.UnitResult;

import functions.Callback;

import java.util.List;

import layout.BoxKt;
import layout.BoxMeasurePolicy;

import manager.VpnManager;

import measure.IntrinsicScope;
import measure.MeasurableItem;
import measure.MeasurementScope;
import measure.PlaceableItem;
import measure.PlacingScope;

import refs.IntBox;

import vpn.state.ReadableState;
import vpn.state.StateHolder;

public final class PermissionLambda implements Callback
{
    public final int kind;
    /**
     * The meaning and type of first through sixth depend on kind, and a wrong type for the kind
     * fails at the cast in call.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public PermissionLambda(final Object first, final Object second, final Object third, final Object fourth, final Object fifth, final Object sixth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.kind) {
            case 0: {
                final VpnManager vpnManager = (VpnManager) this.first;
                final Context context = (Context) this.second;
                final CoroutineScope coroutineScope = (CoroutineScope) this.third;
                final ReadableState stateHolder = (StateHolder) this.fourth;
                final StateHolder stateHolder2 = (StateHolder) this.fifth;
                final StateHolder stateHolder3 = (StateHolder) this.sixth;
                final LaunchResult launchResult = (LaunchResult) o;
                launchResult.getClass();
                // The value of the fourth state is passed to the service on start; with no value,
                // the request counts as refused even if permission was granted.
                final String s = (String) stateHolder.getValue();
                // -1 is the "OK" result of the VPN permission dialog
                if (launchResult.resultCode == -1 && s != null) {
                    // The manager is enabled before the service starts, then an AccountTask of
                    // kind 1 runs in the coroutine scope.
                    vpnManager.setEnabled(true);
                    GfVpnService.Companion.start(context, s);
                    Launcher.launch(coroutineScope, null, new AccountTask(vpnManager, null, 1), 3);
                } else {
                    // On refusal or missing value, the permission message is put in the fifth
                    // state and an AccountTask of kind 2 runs instead.
                    stateHolder2.setValue(context.getString(R.string.need_vpn_permission));
                    Launcher.launch(coroutineScope, null, new AccountTask(vpnManager, null, 2), 3);
                }
                // The third state is cleared on both paths.
                HomeScreenKt.clearFlag(stateHolder3);
                return UnitResult.INSTANCE;
            }
            default: {
                final PlaceableItem[] array = (PlaceableItem[]) this.first;
                final List list = (List) this.second;
                final IntrinsicScope measureScope = (MeasurementScope) this.third;
                final IntBox boxWidth = (IntBox) this.fourth;
                final IntBox boxHeight = (IntBox) this.fifth;
                final BoxMeasurePolicy policy = (BoxMeasurePolicy) this.sixth;
                final PlacingScope placingScope = (PlacingScope) o;
                int n3 = 0;
                // Placeables and measurables are paired by index, so the list must hold at least
                // as many items as the array. Each child uses the shared box width and height, the
                // scope's layout direction and the policy's alignment.
                for (final PlaceableItem item : array) {
                    item.getClass();
                    BoxKt.placeInBox(placingScope, item, (MeasurableItem) list.get(n3), measureScope.getLayoutDirection(), boxWidth.value, boxHeight.value, policy.alignment);
                    ++n3;
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
