/*
 * Turns server links into the VPN core's JSON config. parseLink reads one vless link into an
 * outbound object. build wraps a list of outbounds with a tun inbound and, only when rule-set
 * files are given, a direct outbound plus a rule that routes those sets to it. The direct outbound
 * is appended after the given ones, so the proxies keep their indexes. A malformed link fails with
 * an IllegalArgumentException that carries a short message.
 */
package config

import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.net.URLDecoder

// Builds the VPN core's JSON config: a tun inbound, the servers' outbounds, and direct routing for the geoip rule sets.
object ConfigBuilder {
    // countries whose addresses are routed directly, each from the asset geoip-<code>.srs
    @JvmField
    val geoipCodes: List<String> = listOf("ru")

    // vless://uuid@host:port?security=..&type=..&flow=..#name to a vless outbound
    @JvmStatic
    fun parseLink(link: String): JSONObject {
        val uri = URI(link.trim())
        require(uri.scheme == "vless") { "not a vless link" }
        // rawUserInfo keeps the id percent-encoded as written. A link with no user part fails
        // here, before the port is checked.
        val uuid = uri.rawUserInfo?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("no user id")
        val host = uri.host ?: throw IllegalArgumentException("no host")
        // URI gives -1 when the port is missing, so a link ending at the host fails with no port.
        require(uri.port > 0) { "no port" }
        // Pairs without '=' are dropped, and a repeated key keeps its last value. Only values are
        // decoded, so path=%2Fws%3Fed%3D2048 becomes /ws?ed=2048.
        val query = (uri.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val outbound = JSONObject()
            .put("type", "vless")
            .put("tag", "proxy")
            .put("server", host)
            .put("server_port", uri.port)
            .put("uuid", uuid)
        query["flow"]?.takeIf { it.isNotEmpty() }?.let { outbound.put("flow", it) }
        // A link without a security parameter counts as none and gets no tls object.
        when (val security = query["security"] ?: "none") {
            "none" -> {}
            "tls", "reality" -> {
                // With no sni, server_name is the link's host.
                val tls = JSONObject().put("enabled", true).put("server_name", query["sni"] ?: host)
                query["fp"]?.let { tls.put("utls", JSONObject().put("enabled", true).put("fingerprint", it)) }
                // alpn is split on commas after decoding, so h2,http%2F1.1 becomes the two entries
                // h2 and http/1.1.
                query["alpn"]?.let { tls.put("alpn", JSONArray(it.split(','))) }
                if (security == "reality") {
                    val key = query["pbk"] ?: throw IllegalArgumentException("no public key")
                    // Only pbk is required for reality; a missing sid becomes an empty short_id.
                    tls.put("reality", JSONObject().put("enabled", true).put("public_key", key).put("short_id", query["sid"] ?: ""))
                }
                outbound.put("tls", tls)
            }
            else -> throw IllegalArgumentException("unknown security $security")
        }
        when (val type = query["type"] ?: "tcp") {
            "tcp" -> {}
            "ws" -> {
                val transport = JSONObject().put("type", "ws").put("path", query["path"] ?: "/")
                query["host"]?.let { transport.put("headers", JSONObject().put("Host", it)) }
                outbound.put("transport", transport)
            }
            "grpc" -> outbound.put("transport", JSONObject().put("type", "grpc").put("service_name", query["serviceName"] ?: ""))
            else -> throw IllegalArgumentException("unknown transport $type")
        }
        return outbound
    }

    // geoipFiles maps a rule set's tag to its file
    @JvmStatic
    fun build(outbounds: List<JSONObject>, geoipFiles: Map<String, String>): String {
        val allOutbounds = JSONArray(outbounds)
        val route = JSONObject().put("auto_detect_interface", true)
        // With an empty map the config has only the given outbounds and a route without rule_set
        // or rules.
        if (geoipFiles.isNotEmpty()) {
            val ruleSets = JSONArray()
            geoipFiles.forEach { (tag, path) ->
                ruleSets.put(JSONObject().put("type", "local").put("tag", tag).put("format", "binary").put("path", path))
            }
            allOutbounds.put(JSONObject().put("type", "direct").put("tag", "direct"))
            // One rule lists every rule-set tag and sends what matches them to the direct
            // outbound.
            route.put("rule_set", ruleSets)
                .put("rules", JSONArray().put(JSONObject().put("rule_set", JSONArray(geoipFiles.keys)).put("outbound", "direct")))
        }
        val tun = JSONObject()
            .put("type", "tun")
            .put("tag", "tun-in")
            .put("address", JSONArray().put("172.19.0.1/30"))
            .put("auto_route", true)
            .put("stack", "system")
        return JSONObject()
            .put("log", JSONObject().put("level", "warn"))
            .put("inbounds", JSONArray().put(tun))
            .put("outbounds", allOutbounds)
            .put("route", route)
            .toString()
    }
}
