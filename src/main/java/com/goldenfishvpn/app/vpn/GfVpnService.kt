/*
 * Runs the VPN tunnel as an Android VpnService driven by start intents. An intent carrying a
 * config tears down any running tunnel, then builds the tun device and the core on a worker
 * thread. A stop intent, or any intent without a config, tears them down and stops the service.
 * Progress and the last failure are published through VpnState's status and error flows. tun and
 * core are shared state, changed only by closeTunnel and by the synchronized start and stop
 * methods that call it.
 */
package com.goldenfishvpn.app.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import vpncore.VpnCore
import kotlin.concurrent.thread

class GfVpnService : VpnService() {
    private var tun: ParcelFileDescriptor? = null
    private var core: VpnCore? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val config = intent?.getStringExtra(EXTRA_CONFIG)
        // A null intent has no config either, so it is handled as a stop; on Android that is what
        // a sticky restart delivers.
        if (intent?.action == ACTION_STOP || config == null) {
            stopTunnel()
            stopSelf()
            return START_NOT_STICKY
        }
        // Tearing down first makes a second start replace the running tunnel rather than add
        // another. The old error is cleared before the new attempt.
        stopTunnel()
        VpnState.error.value = null
        VpnState.status.value = VpnStatus.Starting
        // The tun device and the core are brought up off the main thread.
        thread(name = "gf-vpn-start") { startTunnel(config) }
        return START_STICKY
    }

    @Synchronized
    private fun startTunnel(config: String) {
        try {
            // establish returns null when the user has not granted VPN consent. That null is
            // turned into an exception, so the catch below reports it like any other failure. The
            // prefix length 30 matches the /30 of the config's tun inbound.
            val fd = Builder()
                .setSession("GoldenFish VPN")
                .addAddress(TUN_ADDRESS, 30)
                .addRoute("0.0.0.0", 0)
                .establish() ?: throw IllegalStateException("no VPN consent")
            tun = fd
            core = VpnCore(config).also { it.start(fd.fd) }
            VpnState.status.value = VpnStatus.Started
        } catch (e: Exception) {
            closeTunnel()
            VpnState.error.value = e.message ?: e.javaClass.simpleName
            VpnState.status.value = VpnStatus.Stopped
        }
    }

    @Synchronized
    private fun stopTunnel() {
        // Returning when nothing is up keeps a stop on an idle service from passing through
        // Stopping.
        if (tun == null && core == null) {
            return
        }
        VpnState.status.value = VpnStatus.Stopping
        closeTunnel()
        VpnState.status.value = VpnStatus.Stopped
    }

    private fun closeTunnel() {
        core?.stop()
        core = null
        tun?.close()
        tun = null
    }

    override fun onRevoke() {
        stopTunnel()
        stopSelf()
    }

    override fun onDestroy() {
        stopTunnel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CONFIG = "config"
        const val ACTION_STOP = "com.goldenfishvpn.app.STOP"
        // the address that ConfigBuilder's tun inbound gives
        const val TUN_ADDRESS = "172.19.0.1"

        fun start(context: Context, config: String) {
            context.startService(Intent(context, GfVpnService::class.java).putExtra(EXTRA_CONFIG, config))
        }

        fun stop(context: Context) {
            context.startService(Intent(context, GfVpnService::class.java).setAction(ACTION_STOP))
        }
    }
}
