package app.vpn.data

import android.content.Context
import android.content.SharedPreferences
import api.ApiClient
import app.vpn.ui.SessionCoroutine
import app.vpn.ui.StatusFetchCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID

// The account's side of the app: token, config, expiry, the device id and the "auto" flag live in prefs.
class VpnManager(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("gf_vpn", Context.MODE_PRIVATE)

    // made on first use and kept, so that registering again finds the same account
    @JvmField
    val deviceId: String = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

    suspend fun sendEvent(name: String, props: JSONObject) {
        withContext(Dispatchers.IO, SessionCoroutine(this, props, name, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    // the payment page for the account's device, as the server knows it
    suspend fun paymentLink(): String {
        val id = withContext(Dispatchers.IO, StatusFetchCoroutine(this, null, 1) as suspend CoroutineScope.() -> String?)
        return ApiClient.baseUrl() + "/pay?device_id=" + URLEncoder.encode(id?.takeIf { it.isNotEmpty() } ?: deviceId, "UTF-8")
    }

    // the "auto" flag: set while the user wants the VPN on, so that a start reconnects
    fun setFlag(on: Boolean) {
        prefs.edit().putBoolean("auto", on).apply()
    }
}
