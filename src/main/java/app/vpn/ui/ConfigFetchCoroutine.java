/*
 * Builds the tunnel configuration string as a coroutine body and returns a result object
 * describing the outcome. invokeSuspend first copies the bundled geoip rule-set assets into the
 * app's files directory and collects their paths. It then either parses a stored developer link,
 * or fetches the server list from the API, registering the device for a token when needed. Server
 * outbounds plus the geoip paths go to ConfigBuilder.build. API status codes and other errors are
 * mapped to region-blocked, expired, cached-config or failure results. The manager's preferences
 * hold the token, saved config and expiry across runs.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.SharedPreferences;

import api.ApiClient;
import api.ApiException;

import app.vpn.data.VpnManager;

import config.ConfigBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind 0 builds the tunnel configuration from context, manager and preferences.
 */
public final class ConfigFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only 0 is ever produced by create, and every switch falls through to default, so all values
     * run the same body.
     */
    public final int kind;
    public final Context context;
    public final VpnManager manager;
    public final SharedPreferences screenPrefs;

    public ConfigFetchCoroutine(final Context context, final VpnManager manager, final SharedPreferences screenPrefs, final Continuation continuation, final int kind) {
        // The arity 2 passed to SuspendLambda matches the two arguments of Function2.invoke.
        super(2, continuation);
        this.kind = kind;
        this.context = context;
        this.manager = manager;
        this.screenPrefs = screenPrefs;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        switch (this.kind) {
            default: {
                // The value argument is ignored; the copy keeps the captured context, manager and
                // screenPrefs and is bound to the new continuation.
                return new ConfigFetchCoroutine(this.context, this.manager, this.screenPrefs, continuation, 0);
            }
        }
    }

    @Override
    public final Object invoke(final Object value, final Object completion) {
        switch (this.kind) {
            default: {
                // Each invoke builds a fresh instance through create, then starts its body with
                // Unit as the resumed value.
                return ((ConfigFetchCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        switch (this.kind) {
            default: {
                // Rethrows at once if the value this body was resumed with is a failure.
                ResultKt.throwOnFailure(result);
                // Copy the bundled geoip rule sets into the files directory; assets that fail are skipped
                final LinkedHashMap<String, String> geoipFiles = new LinkedHashMap<String, String>();
                for (final String code : ConfigBuilder.geoipCodes) {
                    // For a code c the asset is named geoip-c.srs, and on success the map key is
                    // geoip-c with the absolute path of the copy as value.
                    final String asset = "geoip-" + code + ".srs";
                    final File file;
                    final InputStream open;
                    try {
                        file = new File(context.getFilesDir(), asset);
                        open = context.getAssets().open(asset);
                    }
                    catch (final Throwable t) {
                        // An asset that cannot be opened is left out of the map, and the loop
                        // moves to the next code.
                        continue;
                    }
                    try {
                        try {
                            // The buffer starts at the larger of 8192 bytes and the stream's
                            // available() estimate.
                            final ByteArrayOutputStream os = new ByteArrayOutputStream(Math.max(8192, open.available()));
                            final byte[] bytes = new byte[8192];
                            for (int read = open.read(bytes); read >= 0; read = open.read(bytes)) {
                                os.write(bytes, 0, read);
                            }
                            final byte[] byteArray = os.toByteArray();
                            // The file is rewritten only when it is missing or its length differs
                            // from the asset; an existing file with the same byte length is kept
                            // as it is.
                            if (!file.exists() || file.length() != byteArray.length) {
                                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    fileOutputStream.write(byteArray);
                                }
                                catch (final Throwable t2) {
                                    // Closes the output stream while keeping the write error, then
                                    // rethrows it so the handler below closes the asset and skips
                                    // this code.
                                    CloseableKt.closeFinally(fileOutputStream, t2);
                                    throw t2;
                                }
                                fileOutputStream.close();
                            }
                        }
                        catch (final Throwable t) {
                            // Any read or write error closes the asset stream and skips the code,
                            // so no map entry is made for it.
                            CloseableKt.closeFinally(open, t);
                            continue;
                        }
                        open.close();
                        // Reached only after the copy succeeded or the file was already the right
                        // size.
                        geoipFiles.put("geoip-" + code, file.getAbsolutePath());
                    }
                    catch (final Throwable t3) {}
                }
                // The dev link, token, config and expiry live in the manager's preferences, while the
                // server country and name go to screenPrefs.
                final String deviceId = manager.deviceId;
                final SharedPreferences accountPrefs = manager.prefs;
                final String devLink = accountPrefs.getString("dev_link", null);
                // A non-blank developer link replaces the server configuration
                if (devLink != null && !StringsKt.isBlank(devLink)) {
                    Object built;
                    try {
                        // The link becomes a one-element outbound list; this path makes no API
                        // call and saves no config.
                        built = new ResultSuccess(ConfigBuilder.build(Collections.singletonList(ConfigBuilder.parseLink(devLink)), geoipFiles));
                    }
                    catch (final Throwable t4) {
                        built = ResultKt.createFailure(t4);
                    }
                    // The value is either a ResultSuccess wrapping the config or the failure
                    // object created in the catch, so a null failure means the build worked.
                    final Throwable failure = built instanceof Result.Failure ? ((Result.Failure) built).exception : null;
                    if (failure == null) {
                        return built;
                    }
                    String message = failure.getMessage();
                    if (message == null) {
                        message = "bad link";
                    }
                    return new FailedResult(message);
                }
                ApiException apiError;
                try {
                    String token = accountPrefs.getString("token", null);
                    if (token == null) {
                        // A device without a stored token registers once, and the token is saved
                        // for later runs.
                        token = ApiClient.register(deviceId).getString("token");
                        accountPrefs.edit().putString("token", token).apply();
                    }
                    JSONObject obj;
                    try {
                        obj = ApiClient.request("GET", "/v1/config", token, null);
                    }
                    catch (final ApiException requestError) {
                        // An expired token is replaced once; other API errors are handled below
                        if (requestError.status != 401) {
                            throw requestError;
                        }
                        // The retry happens only once; an ApiException from register or the second
                        // request falls to the status mapping below.
                        final String newToken = ApiClient.register(deviceId).getString("token");
                        accountPrefs.edit().putString("token", newToken).apply();
                        obj = ApiClient.request("GET", "/v1/config", newToken, null);
                    }
                    final JSONArray jsonArray = obj.getJSONArray("servers");
                    final ArrayList<JSONObject> list = new ArrayList<JSONObject>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each server entry must carry an outbound object; a missing key throws a
                        // JSON error and lands in the generic fallback.
                        list.add(jsonArray.getJSONObject(i).getJSONObject("outbound"));
                    }
                    // Only the first server's country and name are shown; an empty list leaves the
                    // earlier values in screenPrefs.
                    if (jsonArray.length() > 0) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        screenPrefs.edit().putString("srv_cc", jsonObject.optString("country")).putString("srv_name", jsonObject.optString("name")).apply();
                    }
                    final String config = ConfigBuilder.build(list, geoipFiles);
                    // The config is saved before the expiry, and only after build succeeds, so a
                    // failed build keeps the previous cache.
                    accountPrefs.edit().putString("config", config).apply();
                    accountPrefs.edit().putString("expires", obj.optString("expires_at")).apply();
                    return new ResultSuccess(config);
                }
                catch (final ApiException ex) {
                    // Kept so the status can be mapped after the try block.
                    apiError = ex;
                }
                catch (final Exception ex) {
                    // Fall back to the last saved configuration
                    final String cached = accountPrefs.getString("config", null);
                    if (cached != null) {
                        // Any non-API failure, such as a JSON or network error, returns the last
                        // saved config when there is one.
                        return new ResultSuccess(cached);
                    }
                    String message2 = ex.getMessage();
                    if (message2 == null) {
                        message2 = "network error";
                    }
                    return new FailedResult(message2);
                }
                // For example, status 451 gives RegionBlockedTag and 402 gives ExpiredTag. Status
                // 500 gives the cached config if one exists, otherwise FailedResult("server 500").
                final int status = apiError.status;
                Object blocked;
                if (status == 451) {
                    blocked = RegionBlockedTag.INSTANCE;
                }
                else if (status == 402) {
                    blocked = ExpiredTag.INSTANCE;
                }
                else {
                    final String cached = accountPrefs.getString("config", null);
                    if (cached != null) {
                        blocked = new ResultSuccess(cached);
                    }
                    else {
                        blocked = new FailedResult("server " + status);
                    }
                }
                return blocked;
            }
        }
    }
}
