package com.goldenfishvpn.app.vpn

import kotlinx.coroutines.flow.MutableStateFlow

enum class VpnStatus { Stopped, Starting, Started, Stopping }

// What GfVpnService reports to the screen; error holds the last failure until the next start.
object VpnState {
    val status = MutableStateFlow(VpnStatus.Stopped)
    val error = MutableStateFlow<String?>(null)
}
