package app.vpn.ui;

import api.ApiClient;
import settings.VpnManager;

/**
 * Both kinds read one field from GET /v1/status with the stored token. Kind 0 returns expires_at;
 * any other kind returns device_id.
 */
public final class StatusFetchCoroutine extends u4.i_2 implements c5.p_2 {
    public final int kind;
    public final VpnManager store;
    public Object scope;

    public StatusFetchCoroutine(VpnManager store, s4.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.store = store;
    }

    /**
     * value is kept in scope. The two branches differ only in the kind they pass on.
     */
    @Override
    public final s4.c_2 create(Object value, s4.c_2 completion) {
        switch (kind) {
            case 0:
                StatusFetchCoroutine continuation = new StatusFetchCoroutine(store, completion, 0);
                continuation.scope = value;
                return continuation;
            default:
                StatusFetchCoroutine continuation2 = new StatusFetchCoroutine(store, completion, 1);
                continuation2.scope = value;
                return continuation2;
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        m5.v_2 coroutineScope = (m5.v_2) scopeArg;
        s4.c_2 continuation = (s4.c_2) completionArg;
        switch (kind) {
            default:
                return ((StatusFetchCoroutine) create(coroutineScope, continuation))
                        .invokeSuspend(o4.j_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                m5.v_2 coroutineScope = (m5.v_2) scope;
                m2.h_2.P(result);
                Object outcome;
                try {
                    String string = store.prefs.getString("token", null);
                    if (string != null) {
                        // optString returns an empty string when the key is absent. An empty
                        // string therefore means the field is missing, and null means there is no
                        // token or the call failed.
                        outcome = ApiClient.fetch("GET", "/v1/status", string, null, 8)
                                .optString("expires_at");
                    } else {
                        outcome = null;
                    }
                } catch (Throwable error) {
                    // Any failure, including network, parse or cast errors, is wrapped in o4.f and
                    // then turned into null. Callers cannot tell a failure apart from a missing
                    // token.
                    outcome = new o4.f(error);
                }
                return !(outcome instanceof o4.f) ? outcome : null;
            }
            default: {
                m5.v_2 coroutineScope2 = (m5.v_2) scope;
                m2.h_2.P(result);

                Object outcome;
                try {
                    String string = store.prefs.getString("token", null);
                    if (string != null) {
                        // Same request as kind 0. Only the field read from the response differs.
                        outcome = ApiClient.fetch("GET", "/v1/status", string, null, 8)
                                .optString("device_id");
                    } else {
                        outcome = null;
                    }
                } catch (Throwable error) {
                    outcome = new o4.f(error);
                }
                return !(outcome instanceof o4.f) ? outcome : null;
            }
        }
    }
}
