/*
 * Calls HomeScreenKt.refreshToken with the store, scope, plan, preferences, expires and
 * expiredFlag states. Then, if auto-connect is on, the VPN status is Stopped and VPN consent is
 * already granted, it calls HomeScreenKt.startConnection with the connection states. The
 * constructor captures every state holder. create copies them into a fresh instance bound to a new
 * completion, and invoke runs that copy's invokeSuspend directly. The caller and this body share
 * the same MutableState objects, so any change either HomeScreenKt call makes is visible to the
 * caller.
 */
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

public final class AutoConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnManager store;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState plan;
    public final SharedPreferences preferences;
    public final MutableState expires;
    public final MutableState expiredFlag;
    public final State vpnState;
    public final MutableState busy;
    public final MutableState errorMessage;
    public final ActivityResultLauncher launcher;
    public final MutableState countryCode;
    public final MutableState serverName;
    public final MutableState pendingConfig;

    public AutoConnectCoroutine(VpnManager store,
                                Context context,
                                CoroutineScope scope,
                                MutableState plan,
                                SharedPreferences preferences,
                                MutableState expires,
                                MutableState expiredFlag,
                                State vpnState,
                                MutableState busy,
                                MutableState errorMessage,
                                ActivityResultLauncher launcher,
                                MutableState countryCode,
                                MutableState serverName,
                                MutableState pendingConfig,
                                Continuation completion) {
        // Arity 2 matches Function2, and completion is the continuation that is resumed when the
        // body finishes.
        super(2, completion);
        this.store = store;
        this.context = context;
        this.scope = scope;
        this.plan = plan;
        this.preferences = preferences;
        this.expires = expires;
        this.expiredFlag = expiredFlag;
        this.vpnState = vpnState;
        this.busy = busy;
        this.errorMessage = errorMessage;
        this.launcher = launcher;
        this.countryCode = countryCode;
        this.serverName = serverName;
        this.pendingConfig = pendingConfig;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AutoConnectCoroutine(
                store,
                context,
                scope,
                plan,
                preferences,
                expires,
                expiredFlag,
                vpnState,
                busy,
                errorMessage,
                launcher,
                countryCode,
                serverName,
                pendingConfig,
                completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((AutoConnectCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        // invoke drops whatever invokeSuspend returns and always yields Unit, so callers get no
        // result from this body.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The token refresh always runs first, whatever the auto flag or the VPN state is.
        HomeScreenKt.refreshToken(store, scope, plan, preferences, expires, expiredFlag);
        // The auto flag is read from store.prefs, not from the preferences field, and a missing
        // key counts as false. Any status other than Stopped skips the connection.
        // VpnService.prepare returns null only when the app already holds VPN consent; otherwise
        // it returns an Intent for the consent dialog, so this path never prompts and simply does
        // not connect.
        if (store.prefs.getBoolean("auto", false)
                && vpnState.getValue() == VpnStatus.Stopped
                && VpnService.prepare(context) == null) {
            HomeScreenKt.startConnection(scope, busy, errorMessage, context, store, preferences, launcher, expiredFlag, countryCode, serverName, expires, pendingConfig, plan);
        }
        return Unit.INSTANCE;
    }
}
