package app.vpn.ui;

import android.content.SharedPreferences;
import android.os.Build;

import api.ApiClient;
import com.goldenfishvpn.app.vpn.VpnStatus;
import settings.VpnManager;

import java.util.Iterator;

import vpn.state.d1_2;
import vpn.state.o2_2;
import vpn.state.v0_2;

import org.json.JSONException;
import org.json.JSONObject;

import x.y0_2;

/**
 * Three bodies are chosen by kind. Kind 0 keeps the stored connected_at in step with the VPN
 * status. Kind 1 posts a named event to /v1/events. Kind 2 starts two x.d0_2 jobs on the captured
 * scope.
 */
public final class SessionCoroutine extends u4.i_2 implements c5.p_2 {
    public final int kind;
    public Object state;
    public final Object arg1;
    public final Object arg2;

    public SessionCoroutine(Object state,
                            Object arg1,
                            Object arg2,
                            s4.c_2 completion,
                            int kind) {
        super(2, completion);
        this.kind = kind;
        this.state = state;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * This constructor leaves state unset. create fills it with the scope value afterwards.
     */
    public SessionCoroutine(v1.w_2 source,
                            y0_2 sink,
                            s4.c_2 completion) {
        super(2, completion);
        kind = 2;
        this.arg1 = source;
        this.arg2 = sink;
    }

    /**
     * Fields are cast by kind. Kind 0 needs SharedPreferences, v0_2 and d1_2. Kind 1 needs
     * VpnManager, JSONObject and String. Mismatched types throw ClassCastException here.
     */
    @Override
    public final s4.c_2 create(Object value, s4.c_2 completion) {
        switch (kind) {
            case 1:
                return new SessionCoroutine(
                        (VpnManager) state,
                        (JSONObject) arg1,
                        (String) arg2,
                        completion,
                        1);
            case 2:
                SessionCoroutine continuation = new SessionCoroutine(
                        (v1.w_2) arg1,
                        (y0_2) arg2,
                        completion);
                continuation.state = value;
                return continuation;
            default:
                return new SessionCoroutine(
                        (SharedPreferences) state,
                        (v0_2) arg1,
                        (d1_2) arg2,
                        completion,
                        0);
        }
    }

    /**
     * Kinds 0 and 1 always return Unit. Kind 2 passes back the result of its second m5.x_2.q call.
     */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        m5.v_2 coroutineScope = (m5.v_2) scopeArg;
        s4.c_2 continuation = (s4.c_2) completionArg;
        switch (kind) {
            case 1:
                SessionCoroutine continuation1 = (SessionCoroutine) create(
                        coroutineScope,
                        continuation);
                o4.j_2 unitResult = o4.j_2.a;
                continuation1.invokeSuspend(unitResult);
                return unitResult;
            case 2:
                SessionCoroutine continuation2 = (SessionCoroutine) create(
                        coroutineScope,
                        continuation);
                return continuation2.invokeSuspend(o4.j_2.a);
            default:
                SessionCoroutine continuation3 = (SessionCoroutine) create(
                        coroutineScope,
                        continuation);
                o4.j_2 unitResult2 = o4.j_2.a;
                continuation3.invokeSuspend(unitResult2);
                return unitResult2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (kind) {
                case 1:
                    m2.h_2.P(result);
                    String string = ((VpnManager) state).prefs.getString("token", null);
                    // With no stored token, no event is built or sent.
                    if (string != null) {
                        JSONObject put = new JSONObject()
                                .put("sdk", Build.VERSION.SDK_INT);
                        String[] supportedAbis = Build.SUPPORTED_ABIS;
                        supportedAbis.getClass();
                        // An empty SUPPORTED_ABIS list is reported as "?".
                        String abi = supportedAbis.length != 0
                                ? supportedAbis[0]
                                : null;
                        JSONObject json = put.put("abi", abi != null ? abi : "?")
                                .put("ver", "0.2.0");
                        json.getClass();

                        // Caller properties are copied after the built-in ones. A key named sdk,
                        // abi or ver therefore replaces the built-in value.
                        Iterator<String> keys = ((JSONObject) arg1).keys();
                        keys.getClass();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            json.put(key, ((JSONObject) arg1).get(key));
                        }

                        String name = (String) arg2;
                        // Sending the event is best effort; any failure is ignored.
                        try {
                            // The body is {"name": name, "props": {...}}.
                            ApiClient.send("POST",
                                    "/v1/events",
                                    string,
                                    new JSONObject().put("name", name).put("props", json));
                        } catch (Throwable error) {
                        }
                    }
                    return o4.j_2.a;
                case 2:
                    m2.h_2.P(result);
                    m5.v_2 coroutineScope = (m5.v_2) state;
                    v1.w_2 source = (v1.w_2) arg1;
                    y0_2 sink = (y0_2) arg2;
                    // Two jobs are started in order on the same scope, variant 1 then variant 2.
                    // Only the second call's result is returned.
                    m5.x_2.q(
                            coroutineScope,
                            null,
                            new x.d0_2(source, sink, null, 1),
                            1);
                    return m5.x_2.q(
                            coroutineScope,
                            null,
                            new x.d0_2(source, sink, null, 2),
                            1);
                default:
                    SharedPreferences preferences = (SharedPreferences) state;
                    d1_2 connectedAt = (d1_2) arg2;
                    m2.h_2.P(result);
                    o2_2 vpnState = (v0_2) arg1;
                    // connected_at is stamped only when Started is seen with nothing stored. A
                    // later Started keeps the first time, so the duration counts from the first
                    // observation.
                    if ((VpnStatus) vpnState.getValue() == VpnStatus.Started && connectedAt.g() == 0L) {
                        connectedAt.h(System.currentTimeMillis());
                        // apply() writes asynchronously, so the stored value may lag behind
                        // connectedAt for a moment.
                        preferences.edit().putLong("connected_at", connectedAt.g()).apply();
                    }
                    // Stopped clears both the in-memory and stored values. Any other status leaves
                    // them unchanged. Each check reads vpnState again.
                    if ((VpnStatus) vpnState.getValue() == VpnStatus.Stopped && connectedAt.g() != 0L) {
                        connectedAt.h(0L);
                        preferences.edit().putLong("connected_at", 0L).apply();
                    }
                    return o4.j_2.a;
            }
        } catch (JSONException error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
