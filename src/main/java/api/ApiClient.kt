package api

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

// An answer of the API outside 2xx; status is its HTTP code.
class ApiException(@JvmField val status: Int, message: String) : RuntimeException(message)

// JSON over HTTP to the account API. The base URL is a setting, so that runs can point it at a server of their own.
object ApiClient {
    @JvmStatic
    fun baseUrl(): String = System.getProperty("gf.api.url", "https://api.vpn.example")

    @JvmStatic
    fun register(deviceId: String): JSONObject =
        request("POST", "/v1/register", null, JSONObject().put("device_id", deviceId))

    @JvmStatic
    fun request(method: String, path: String, token: String?, body: JSONObject?): JSONObject {
        val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.setRequestProperty("Accept", "application/json")
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer $token")
            }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = connection.responseCode
            if (status !in 200..299) {
                throw ApiException(status, "http $status")
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }
}
