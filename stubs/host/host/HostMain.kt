// The start: the backend stand-in on 127.0.0.1, the app's API and probe settings pointed at it, then MainActivity
// under Robolectric in a window (HostRun) until the window is closed.
package host

import backend.BackendStub
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val backend = BackendStub(args.firstOrNull()?.toInt() ?: 0)
    System.setProperty("gf.api.url", backend.url)
    System.setProperty("gf.probe.url", backend.url + "/generate_204")
    println("backend stub at " + backend.url)
    val result = JUnitCore.runClasses(HostRun::class.java)
    result.failures.forEach { println(it.trace) }
    for (event in backend.events) {
        println("event " + event)
    }
    backend.close()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
