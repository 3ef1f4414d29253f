/*
 * Fetches one string field from GET /v1/status, using the token in the store's prefs. Kind 0 reads
 * expires_at and any other kind reads device_id. invoke builds a fresh copy through create and
 * returns invokeSuspend's value directly, so the caller gets the string or null rather than Unit.
 * Each call makes its own request, so reading both fields costs two requests.
 */
package app.vpn.ui;

import api.ApiClient;
import app.vpn.data.VpnManager;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StatusFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final VpnManager store;

    public StatusFetchCoroutine(VpnManager store, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.store = store;
    }

    /**
     * The two branches differ only in the kind they pass on.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Any kind other than 0 becomes 1.
        switch (kind) {
            case 0:
                return new StatusFetchCoroutine(store, completion, 0);
            default:
                return new StatusFetchCoroutine(store, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((StatusFetchCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                ResultKt.throwOnFailure(result);
                Object outcome;
                try {
                    String token = store.prefs.getString("token", null);
                    if (token != null) {
                        // The request is made only when a token is stored; with no token the
                        // result is null and no network call happens.
                        outcome = ApiClient.request("GET", "/v1/status", token, null)
                                .optString("expires_at");
                    } else {
                        outcome = null;
                    }
                } catch (Throwable error) {
                    // Any failure, including network, parse or cast errors, is wrapped in a failure and
                    // then turned into null. Callers cannot tell a failure apart from a missing
                    // token.
                    outcome = ResultKt.createFailure(error);
                }
                // createFailure produces the Result.Failure wrapper, so this check turns every
                // caught error into null and passes any other outcome through.
                return !(outcome instanceof Result.Failure) ? outcome : null;
            }
            default: {
                // throwOnFailure rethrows only when the resumed result is a failure. invoke always
                // passes Unit, so on that path it does nothing.
                ResultKt.throwOnFailure(result);

                Object outcome;
                try {
                    String token = store.prefs.getString("token", null);
                    if (token != null) {
                        outcome = ApiClient.request("GET", "/v1/status", token, null)
                                .optString("device_id");
                    } else {
                        outcome = null;
                    }
                } catch (Throwable error) {
                    outcome = ResultKt.createFailure(error);
                }
                return !(outcome instanceof Result.Failure) ? outcome : null;
            }
        }
    }
}
