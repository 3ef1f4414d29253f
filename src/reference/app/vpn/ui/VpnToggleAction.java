/*
 * Click action for the main connect switch. When built with connected true, it disables the
 * manager and stops the VPN service. Otherwise it hands all its captured states, prefs and
 * permission launcher to HomeScreenKt.connect.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.SharedPreferences;

import async.CoroutineScope;

import com.goldenfishvpn.app.vpn.GfVpnService;

import core.UnitResult;

import functions.Action;

import launch.PermissionLauncher;

import manager.VpnManager;

import vpn.state.StateHolder;

public final class VpnToggleAction implements Action
{
    /**
     * Fixed when the action is created, so a stale action acts on the state that was current when
     * it was built.
     */
    public final boolean connected;
    public final VpnManager manager;
    public final Context context;
    public final CoroutineScope scope;
    public final StateHolder firstState;
    public final StateHolder secondState;
    public final SharedPreferences prefs;
    public final PermissionLauncher launcher;
    public final StateHolder thirdState;
    public final StateHolder fourthState;
    public final StateHolder fifthState;
    public final StateHolder sixthState;
    public final StateHolder seventhState;
    public final StateHolder eighthState;

    /**
     * The eight states are passed to connect in constructor order, so a reordering here must match
     * connect's parameters.
     */
    public VpnToggleAction(final boolean connected, final VpnManager manager, final Context context, final CoroutineScope scope, final StateHolder firstState, final StateHolder secondState, final SharedPreferences prefs, final PermissionLauncher launcher, final StateHolder thirdState, final StateHolder fourthState, final StateHolder fifthState, final StateHolder sixthState, final StateHolder seventhState, final StateHolder eighthState) {
        this.connected = connected;
        this.manager = manager;
        this.context = context;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.prefs = prefs;
        this.launcher = launcher;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
    }

    @Override
    public final Object invoke() {
        final boolean connected = this.connected;
        final VpnManager manager = this.manager;
        final Context context = this.context;
        if (connected) {
            // The manager is disabled before the service is stopped.
            manager.setEnabled(false);
            GfVpnService.Companion.stop(context);
        } else {
            // Connecting, including any permission request through the launcher, is left entirely
            // to connect.
            HomeScreenKt.connect(scope, firstState, secondState, context, manager, prefs, launcher, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState);
        }
        return UnitResult.INSTANCE;
    }
}
