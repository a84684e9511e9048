/*
 * Runs a JDK HttpServer on the loopback address, on a port the system picks. It answers each path
 * from a table filled through answer and records every request it gets. One context at "/"
 * receives all paths. Requests are recorded on the server's threads while tests read them, hence
 * the copy-on-write list and the lock around the answers map. A path with no answer gets 404 with
 * an empty body.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A tiny HTTP server on 127.0.0.1 for tests: fixed answers by path, and the requests it got. */
class LocalHttpServer : AutoCloseable {
    class Request(val method: String, val path: String, val body: String)

    /**
     * Port 0 lets the system choose a free port, which base reads back. A backlog of 0 uses the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val answers = HashMap<String, Pair<Int, String>>()
    /**
     * Filled in arrival order. A test may read it while the server is still appending.
     */
    val requests = CopyOnWriteArrayList<Request>()

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            requests += Request(exchange.requestMethod, path, body)
            // Lookup is by exact path only: the query string is not part of requestURI.path.
            val (code, text) = synchronized(answers) { answers[path] } ?: (404 to "")
            val bytes = text.toByteArray(Charsets.UTF_8)
            // A length of -1 tells HttpServer that no body follows. Otherwise the length sent must
            // equal the bytes written next.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            // close ends the exchange whether or not a body was written.
            exchange.close()
        }
        server.start()
    }

    val base: String get() = "http://127.0.0.1:${server.address.port}"

    fun answer(path: String, code: Int, body: String) = synchronized(answers) { answers[path] = code to body }

    /**
     * stop(0) returns without waiting for exchanges still running.
     */
    override fun close() = server.stop(0)
}
