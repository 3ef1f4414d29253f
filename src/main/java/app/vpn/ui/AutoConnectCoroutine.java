package app.vpn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.VpnService;

import com.goldenfishvpn.app.vpn.VpnStatus;

import vpn.state.v0_2;

import settings.VpnManager;

/**
 * Runs once per start. It refreshes the token, then may start a connection on its own if the user
 * opted in.
 */
public final class AutoConnectCoroutine extends u4.i_2 implements c5.p_2 {
    public final VpnManager store;
    public final Context context;
    public final m5.v_2 scope;
    public final v0_2 status;
    public final SharedPreferences preferences;
    public final v0_2 connectedAt;
    public final v0_2 config;
    public final v0_2 vpnState;
    public final v0_2 connecting;
    public final v0_2 permission;
    public final c.e_2 session;
    public final v0_2 pending;
    public final v0_2 retry;
    public final v0_2 lastResult;

    public AutoConnectCoroutine(VpnManager store,
                                Context context,
                                m5.v_2 scope,
                                v0_2 status,
                                SharedPreferences preferences,
                                v0_2 connectedAt,
                                v0_2 config,
                                v0_2 vpnState,
                                v0_2 connecting,
                                v0_2 permission,
                                c.e_2 session,
                                v0_2 pending,
                                v0_2 retry,
                                v0_2 lastResult,
                                s4.c_2 completion) {
        super(2, completion);
        this.store = store;
        this.context = context;
        this.scope = scope;
        this.status = status;
        this.preferences = preferences;
        this.connectedAt = connectedAt;
        this.config = config;
        this.vpnState = vpnState;
        this.connecting = connecting;
        this.permission = permission;
        this.session = session;
        this.pending = pending;
        this.retry = retry;
        this.lastResult = lastResult;
    }

    /**
     * value is ignored. The copy shares every captured field and differs only in its completion.
     */
    @Override
    public final s4.c_2 create(Object value, s4.c_2 completion) {
        return new AutoConnectCoroutine(
                store,
                context,
                scope,
                status,
                preferences,
                connectedAt,
                config,
                vpnState,
                connecting,
                permission,
                session,
                pending,
                retry,
                lastResult,
                completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        m5.v_2 coroutineScope = (m5.v_2) scopeArg;
        s4.c_2 continuation = (s4.c_2) completionArg;
        // A fresh copy runs the body. Unit is returned whatever invokeSuspend gives back.
        AutoConnectCoroutine coroutine = (AutoConnectCoroutine) create(coroutineScope, continuation);
        o4.j_2 unit = o4.j_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m2.h_2.P(result);
        // The token refresh runs on every start, even when auto-connect is off or the VPN is
        // already running.
        HomeScreenKt.refreshToken(store, scope, status, preferences, connectedAt, config);
        // All three must hold. The "auto" preference must be true, and a missing key counts as
        // false. vpnState must be Stopped. VpnService.prepare must return null, meaning VPN
        // permission is already granted. Because of short-circuiting, prepare is only called once
        // the first two pass, and this path never asks the user for permission.
        if (store.prefs.getBoolean("auto", false)
                && (VpnStatus) vpnState.getValue() == VpnStatus.Stopped
                && VpnService.prepare(context) == null) {
            HomeScreenKt.startConnection(scope, connecting, permission, context, store, preferences, session, config, pending, retry, connectedAt, lastResult, status);
        }
        return o4.j_2.a;
    }
}
