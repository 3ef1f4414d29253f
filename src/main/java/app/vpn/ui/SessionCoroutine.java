/*
 * The kind field picks the body, and state, arg1 and arg2 hold different types for each kind.
 * create rebuilds the instance from the same captured values after casting them, and invoke runs
 * the new copy's invokeSuspend and returns Unit. Kind 1 reads the token from the store's prefs and
 * merges device details with the caller's properties. A JSONException raised while building the
 * event escapes unchecked through sneakyThrow.
 */
package app.vpn.ui;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import api.ApiClient;
import app.vpn.data.VpnManager;
import com.goldenfishvpn.app.vpn.VpnStatus;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two bodies are chosen by kind. Kind 0 keeps the stored connected_at in step with the VPN
 * status. Kind 1 posts a named event to /v1/events.
 */
public final class SessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public Object state;
    public final Object arg1;
    public final Object arg2;

    public SessionCoroutine(Object state,
                            Object arg1,
                            Object arg2,
                            Continuation completion,
                            int kind) {
        super(2, completion);
        this.kind = kind;
        this.state = state;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Fields are cast by kind. Kind 0 needs SharedPreferences, MutableState and MutableLongState. Kind 1 needs
     * VpnManager, JSONObject and String. Mismatched types throw ClassCastException here.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 1:
                return new SessionCoroutine(
                        (VpnManager) state,
                        (JSONObject) arg1,
                        (String) arg2,
                        completion,
                        1);
            // Any kind other than 1 is rebuilt as kind 0, so an unknown kind behaves like the
            // connected_at body.
            default:
                return new SessionCoroutine(
                        (SharedPreferences) state,
                        (MutableState) arg1,
                        (MutableLongState) arg2,
                        completion,
                        0);
        }
    }

    /**
     * Kinds 0 and 1 always return Unit.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        ((SessionCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (kind) {
                case 1:
                    ResultKt.throwOnFailure(result);
                    String token = ((VpnManager) state).prefs.getString("token", null);
                    // With no stored token, no event is built or sent, and the body still returns
                    // Unit.
                    if (token != null) {
                        JSONObject put = new JSONObject()
                                .put("sdk", Build.VERSION.SDK_INT);
                        String[] supportedAbis = Build.SUPPORTED_ABIS;
                        // An empty SUPPORTED_ABIS array gives null here, which is then sent as
                        // "?".
                        String abi = supportedAbis.length != 0
                                ? supportedAbis[0]
                                : null;
                        JSONObject json = put.put("abi", abi != null ? abi : "?")
                                .put("ver", "0.2.0");

                        // Caller properties are copied after sdk, abi and ver, so a caller key
                        // with one of those names replaces the device value. For example, arg1
                        // {"ver": "x"} sends ver as x.
                        Iterator<String> keys = ((JSONObject) arg1).keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            json.put(key, ((JSONObject) arg1).get(key));
                        }

                        String name = (String) arg2;
                        // Sending the event is best effort; any failure is ignored.
                        try {
                            // The request body nests the merged properties as {"name": name,
                            // "props": {...}}.
                            ApiClient.request("POST",
                                    "/v1/events",
                                    token,
                                    new JSONObject().put("name", name).put("props", json));
                        } catch (Throwable error) {
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    SharedPreferences preferences = (SharedPreferences) state;
                    MutableLongState connectedAt = (MutableLongState) arg2;
                    ResultKt.throwOnFailure(result);
                    State vpnState = (State) arg1;
                    // Zero means no connection is recorded. The first run that sees Started with
                    // zero stores the current time. Later Started runs keep that first value
                    // because it is no longer zero.
                    if (vpnState.getValue() == VpnStatus.Started && connectedAt.getLongValue() == 0L) {
                        connectedAt.setLongValue(System.currentTimeMillis());
                        // SharedPreferences.apply commits asynchronously, but the MutableLongState
                        // already holds the new value before the write lands.
                        preferences.edit().putLong("connected_at", connectedAt.getLongValue()).apply();
                    }
                    // Stopped resets both the in-memory value and the stored key to 0. A status
                    // other than Started or Stopped leaves both untouched.
                    if (vpnState.getValue() == VpnStatus.Stopped && connectedAt.getLongValue() != 0L) {
                        connectedAt.setLongValue(0L);
                        preferences.edit().putLong("connected_at", 0L).apply();
                    }
                    return Unit.INSTANCE;
            }
        } catch (JSONException error) {
            // sneakyThrow never returns. The throw keyword only gives this path an exit, and the
            // original JSONException propagates unchanged.
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
