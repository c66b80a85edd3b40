/*
 * The lazy property builds the StubServer on first access only, so start can be called from every
 * test and yields the same instance.
 */
package zaldezo.selfie.photoeditor

import httpkit.QueueFactory
import java.io.File
import java.net.BindException
import java.net.URI
import stubserver.StubServer

/**
 * Starts the replacement server once, on the address the build's "selfie.server" property names;
 * where another process holds that port, on a free one, and the property follows it.
 */
object TestServer {
    val server: StubServer by lazy {
        // The property must be a URI with an explicit port.
        val port = URI(System.getProperty(QueueFactory.SERVER_PROPERTY)).port
        try {
            StubServer(File("stubs/server-data"), port)
        } catch (e: BindException) {
            // Port 0 has the system choose a free port.
            StubServer(File("stubs/server-data"), 0).also {
                // Code that reads the property later reaches the fallback server.
                System.setProperty(QueueFactory.SERVER_PROPERTY, it.address())
            }
        }
    }

    fun start() = server
}
