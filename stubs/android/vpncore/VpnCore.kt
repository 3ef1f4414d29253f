// Stand-in for the VPN core, the engine that reads the JSON config and moves packets between the tun device and
// the outbounds; no registry serves it. This one parses the config, refuses one without outbounds, and starts
// and stops; it moves no packets.
package vpncore

import org.json.JSONObject

class VpnCore(config: String) {
    private val outbounds = JSONObject(config).optJSONArray("outbounds")

    var running = false
        private set

    init {
        require(outbounds != null && outbounds.length() > 0) { "config has no outbounds" }
    }

    fun start(tunFd: Int) {
        check(!running) { "core already running" }
        require(tunFd >= 0) { "bad tun device" }
        running = true
    }

    fun stop() {
        running = false
    }
}
