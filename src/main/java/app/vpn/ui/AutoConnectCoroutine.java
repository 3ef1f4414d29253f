package app.vpn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.VpnService;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.vpn.data.VpnManager;
import com.goldenfishvpn.app.vpn.VpnStatus;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs once per start. It refreshes the token, then may start a connection on its own if the user
 * opted in.
 */
public final class AutoConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnManager store;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState status;
    public final SharedPreferences preferences;
    public final MutableState connectedAt;
    public final MutableState config;
    public final State vpnState;
    public final MutableState connecting;
    public final MutableState permission;
    public final ActivityResultLauncher session;
    public final MutableState pending;
    public final MutableState retry;
    public final MutableState lastResult;

    public AutoConnectCoroutine(VpnManager store,
                                Context context,
                                CoroutineScope scope,
                                MutableState status,
                                SharedPreferences preferences,
                                MutableState connectedAt,
                                MutableState config,
                                State vpnState,
                                MutableState connecting,
                                MutableState permission,
                                ActivityResultLauncher session,
                                MutableState pending,
                                MutableState retry,
                                MutableState lastResult,
                                Continuation completion) {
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
    public final Continuation create(Object value, Continuation completion) {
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
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) completionArg;
        // A fresh copy runs the body. Unit is returned whatever invokeSuspend gives back.
        AutoConnectCoroutine coroutine = (AutoConnectCoroutine) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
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
        return Unit.INSTANCE;
    }
}
