// Stand-in for the product's account backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// does the API's work from its own state. Devices register for a token; a new account gets the fixed trial;
// /v1/config gives the servers of servers.json; /v1/status the plan; /v1/events keeps what the app reports.
// Plan, expiry, blocked regions and outages change only through the calls below (a billing stand-in: the
// payment page answers but never marks an account paid).
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class BackendStub(port: Int = 0) : AutoCloseable {
    class Account(val deviceId: String, var plan: String, var expiresAt: Instant)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val servers = BackendStub::class.java.getResource("servers.json")!!.readText()

    // every event the app sent: {"name", "props", "device_id"}
    val events: MutableList<JSONObject> = CopyOnWriteArrayList()

    // the region that requests appear to come from, and the regions the service is not offered in
    var region = "FI"
    val blockedRegions: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // while set, /v1/config answers this status, as a server in trouble does
    @Volatile
    var outage: Int? = null

    val url: String get() = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, JSONObject().put("error", e.toString()))
            }
        }
        server.executor = Executors.newCachedThreadPool { Thread(it, "backend-stub").apply { isDaemon = true } }
        server.start()
    }

    fun account(deviceId: String): Account? = accounts[deviceId]

    fun setPlan(deviceId: String, plan: String, expiresAt: Instant) {
        val account = accounts.getValue(deviceId)
        account.plan = plan
        account.expiresAt = expiresAt
    }

    // the token stops working, as an expired one does
    fun revokeTokens(deviceId: String) {
        tokens.values.removeIf { it == deviceId }
    }

    fun events(name: String): List<JSONObject> = events.filter { it.getString("name") == name }

    override fun close() {
        server.stop(0)
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            path == "/generate_204" -> reply(exchange, 204, null)
            path == "/pay" -> replyPage(exchange)
            !path.startsWith("/v1/") -> reply(exchange, 404, JSONObject().put("error", "not found"))
            method == "POST" && path == "/v1/register" -> register(exchange)
            else -> {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val account = token?.let { tokens[it] }?.let { accounts[it] }
                if (account == null) {
                    reply(exchange, 401, JSONObject().put("error", "unknown token"))
                    return
                }
                when {
                    method == "GET" && path == "/v1/config" -> config(exchange, account)
                    method == "GET" && path == "/v1/status" -> reply(exchange, 200, status(account))
                    method == "POST" && path == "/v1/events" -> {
                        val body = JSONObject(readBody(exchange))
                        events.add(JSONObject().put("name", body.getString("name")).put("props", body.getJSONObject("props")).put("device_id", account.deviceId))
                        reply(exchange, 200, JSONObject())
                    }
                    else -> reply(exchange, 404, JSONObject().put("error", "not found"))
                }
            }
        }
    }

    private fun register(exchange: HttpExchange) {
        val deviceId = JSONObject(readBody(exchange)).optString("device_id")
        if (deviceId.isBlank()) {
            reply(exchange, 400, JSONObject().put("error", "device_id missing"))
            return
        }
        accounts.computeIfAbsent(deviceId) { Account(it, "trial", Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(TRIAL)) }
        val token = UUID.randomUUID().toString()
        tokens[token] = deviceId
        reply(exchange, 200, JSONObject().put("token", token))
    }

    private fun config(exchange: HttpExchange, account: Account) {
        when {
            outage != null -> reply(exchange, outage!!, JSONObject().put("error", "outage"))
            region in blockedRegions -> reply(exchange, 451, JSONObject().put("error", "region blocked"))
            account.expiresAt < Instant.now() -> reply(exchange, 402, JSONObject().put("error", "subscription expired"))
            else -> reply(exchange, 200, JSONObject().put("servers", JSONArray(servers)).put("expires_at", account.expiresAt.toString()))
        }
    }

    private fun status(account: Account): JSONObject =
        JSONObject().put("plan", account.plan).put("expires_at", account.expiresAt.toString()).put("device_id", account.deviceId)

    private fun replyPage(exchange: HttpExchange) {
        val deviceId = exchange.requestURI.query?.substringAfter("device_id=", "").orEmpty()
        val page = "<html><body><h1>Renew</h1><p>Device $deviceId. Payments are not taken here.</p></body></html>"
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        send(exchange, 200, page.toByteArray())
    }

    private fun readBody(exchange: HttpExchange): String = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }

    private fun reply(exchange: HttpExchange, status: Int, body: JSONObject?) {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
            return
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, status, body.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val TRIAL: Duration = Duration.ofDays(3)
    }
}
