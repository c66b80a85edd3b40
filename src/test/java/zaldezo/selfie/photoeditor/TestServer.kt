package zaldezo.selfie.photoeditor

import httpkit.QueueFactory
import java.io.File
import java.net.BindException
import java.net.URI
import stubserver.StubServer

/** Starts the replacement server once, on the address the build's "selfie.server" property names. */
object TestServer {
    val server: StubServer? by lazy {
        val port = URI(System.getProperty(QueueFactory.SERVER_PROPERTY)).port
        try {
            StubServer(File("stubs/server-data"), port)
        } catch (e: BindException) {
            null
        }
    }

    fun start() = server
}
