// Stands for the OS's tun device under Robolectric, where VpnService.Builder can't reach the system: the builder
// keeps what it is given, and establish() hands back a temporary file in place of the tun interface, or nothing
// while the user has not allowed the VPN, as Android does.
package host

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @field:RealObject
    lateinit var builder: VpnService.Builder
    val addresses = mutableListOf<String>()
    val routes = mutableListOf<String>()

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder {
        addresses.add("$address/$prefixLength")
        return builder
    }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder {
        routes.add("$address/$prefixLength")
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor? {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null
        }
        val tun = File.createTempFile("tun", null).apply { deleteOnExit() }
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE)
    }
}
