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
import java.util.List;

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
    public Object scope;
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ConfigFetchCoroutine(final Object o, final Object o2, final Object o3, final Continuation continuation, final int kind) {
        super(2, continuation);
        this.kind = kind;
        this.first = o;
        this.second = o2;
        this.third = o3;
    }

    @Override
    public final Continuation create(final Object coroutineScope, final Continuation continuation) {
        switch (this.kind) {
            default: {
                final ConfigFetchCoroutine mainCoroutine = new ConfigFetchCoroutine((Context) this.first, (VpnManager) this.second, (SharedPreferences) this.third, continuation, 0);
                mainCoroutine.scope = coroutineScope;
                return mainCoroutine;
            }
        }
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                return ((ConfigFetchCoroutine) this.create(o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        switch (this.kind) {
            default: {
                final VpnManager manager = (VpnManager) this.second;
                // A failed resume value is rethrown before any work starts.
                ResultKt.throwOnFailure(o);
                final Context context = (Context) this.first;
                context.getClass();
                // Copy the bundled geoip rule sets into the files directory; assets that fail are skipped
                final LinkedHashMap<String, String> geoipFiles = new LinkedHashMap<String, String>();
                // Each code c is read from the asset "geoip-c.srs". Its absolute path is stored
                // under the key "geoip-c" for ConfigBuilder.
                for (final String str : (List<String>) ConfigBuilder.geoipCodes) {
                    final StringBuilder sb = new StringBuilder("geoip-");
                    sb.append(str);
                    sb.append(".srs");
                    final String string = sb.toString();
                    final File file;
                    final InputStream open;
                    try {
                        file = new File(context.getFilesDir(), string);
                        open = context.getAssets().open(string);
                    }
                    catch (final Throwable t) {
                        // An asset that cannot be opened is skipped, so the map may be missing
                        // codes or be empty.
                        continue;
                    }
                    try {
                        try {
                            open.getClass();
                            final ByteArrayOutputStream os = new ByteArrayOutputStream(Math.max(8192, open.available()));
                            final byte[] bytes = new byte[8192];
                            for (int read = open.read(bytes); read >= 0; read = open.read(bytes)) {
                                os.write(bytes, 0, read);
                            }
                            final byte[] byteArray = os.toByteArray();
                            byteArray.getClass();
                            // The file is rewritten only when it is missing or its length differs
                            // from the asset. Same-length content is never compared.
                            if (!file.exists() || file.length() != byteArray.length) {
                                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    fileOutputStream.write(byteArray);
                                }
                                catch (final Throwable t2) {
                                    CloseableKt.closeFinally(fileOutputStream, t2);
                                    throw t2;
                                }
                                fileOutputStream.close();
                            }
                        }
                        catch (final Throwable t) {
                            CloseableKt.closeFinally(open, t);
                            continue;
                        }
                        open.close();
                        final StringBuilder sb2 = new StringBuilder("geoip-");
                        sb2.append(str);
                        geoipFiles.put(sb2.toString(), file.getAbsolutePath());
                    }
                    catch (final Throwable t3) {}
                }
                // prefs and accountPrefs are the same manager preferences. The token, config and
                // expiry live there, while the server country and name go to the third argument's
                // preferences.
                final SharedPreferences prefs = manager.prefs;
                final String deviceId = manager.deviceId;
                final SharedPreferences accountPrefs = manager.prefs;
                final String string2 = prefs.getString("dev_link", (String) null);
                // A non-blank developer link replaces the server configuration
                if (string2 != null && !StringsKt.isBlank(string2)) {
                    Object o2;
                    try {
                        // The link must parse and build. On failure the message, or "bad link"
                        // when there is none, becomes a FailedResult, and the API is not
                        // contacted.
                        o2 = new ResultSuccess(ConfigBuilder.build(Collections.singletonList(ConfigBuilder.parseLink(string2)), geoipFiles));
                    }
                    catch (final Throwable t4) {
                        o2 = ResultKt.createFailure(t4);
                    }
                    final Throwable failure = o2 instanceof Result.Failure ? ((Result.Failure) o2).exception : null;
                    if (failure == null) {
                        return o2;
                    }
                    String message = failure.getMessage();
                    if (message == null) {
                        message = "bad link";
                    }
                    return new FailedResult(message);
                }
                ApiException apiError;
                try {
                    // With no stored token the device registers first, and the new token is saved
                    // before the request.
                    String key = accountPrefs.getString("token", (String) null);
                    if (key == null) {
                        key = ApiClient.register(deviceId).getString("token");
                        accountPrefs.edit().putString("token", key).apply();
                    }
                    JSONObject obj;
                    try {
                        key.getClass();
                        // If the retry after re-registering also fails, its ApiException escapes
                        // to the status handling below.
                        obj = ApiClient.request("GET", "/v1/config", key, null);
                    }
                    catch (final ApiException requestError) {
                        // An expired token is replaced once; other API errors are handled below
                        if (requestError.status != 401) {
                            throw requestError;
                        }
                        final String string4 = ApiClient.register(deviceId).getString("token");
                        accountPrefs.edit().putString("token", string4).apply();
                        string4.getClass();
                        obj = ApiClient.request("GET", "/v1/config", string4, null);
                    }
                    // Every server entry must carry an "outbound" object, or the JSON error falls
                    // to the cached-config fallback.
                    final JSONArray jsonArray = obj.getJSONArray("servers");
                    final ArrayList<JSONObject> list = new ArrayList<JSONObject>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getJSONObject(i).getJSONObject("outbound"));
                    }
                    // Only the first server's country and name are remembered. An empty list
                    // leaves the old values in place.
                    if (jsonArray.length() > 0) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        ((SharedPreferences) this.third).edit().putString("srv_cc", jsonObject.optString("country")).putString("srv_name", jsonObject.optString("name")).apply();
                    }
                    // The config and expiry are persisted before returning, so later failures can
                    // fall back to this config.
                    final String config = ConfigBuilder.build(list, geoipFiles);
                    accountPrefs.edit().putString("config", config).apply();
                    final String optString = obj.optString("expires_at");
                    accountPrefs.edit().putString("expires", optString).apply();
                    return new ResultSuccess(config);
                }
                catch (final ApiException ex) {
                    apiError = ex;
                }
                catch (final Exception ex) {
                    // Fall back to the last saved configuration
                    final String cached = accountPrefs.getString("config", (String) null);
                    if (cached != null) {
                        return new ResultSuccess(cached);
                    }
                    String message2 = ex.getMessage();
                    if (message2 == null) {
                        message2 = "network error";
                    }
                    return new FailedResult(message2);
                }
                // 451 and 402 return fixed tags even when a cached config exists. Other statuses
                // prefer the cached config and otherwise report the status in the message.
                final int d = apiError.status;
                Object blocked;
                if (d == 451) {
                    blocked = RegionBlockedTag.INSTANCE;
                }
                else if (d == 402) {
                    blocked = ExpiredTag.INSTANCE;
                }
                else {
                    final String string5 = accountPrefs.getString("config", (String) null);
                    if (string5 != null) {
                        blocked = new ResultSuccess(string5);
                    }
                    else {
                        blocked = new FailedResult("server " + d);
                    }
                }
                return blocked;
            }
        }
    }
}
