// Stand-in for the messenger back end (one small server that can't be had here): robots.txt for
// the endpoint probes, the REST calls of PelnoTorApiService, avatars, the call-signalling
// WebSocket relaying between connected users, and a log of the Sentry envelopes it receives.
// One Backend keeps the state; each BackendHost serves it on one loopback port, so a test can
// take the primary host down and keep the mirror up.
package standin.backend

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.google.gson.Gson
import com.google.gson.JsonObject
import fi.iki.elonen.NanoWSD
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import javax.imageio.ImageIO

/** What api/app/update-info answers. */
data class UpdateInfo(
    val version: String = "3.0.4",
    val hash: String = "lE92Ntxws3z576ti",
    val play_store: String = "https://play.google.com/store/apps/details?id=com.pelnotor.app",
    val pelnotor_store: String = "https://store.messenger.local/download",
)

class Backend(var updateInfo: UpdateInfo = UpdateInfo(), var tokenTtlSeconds: Long = 3600) {
    private val algorithm = Algorithm.HMAC256(UUID.randomUUID().toString())
    private val gson = Gson()

    /** Device token -> language, per member id. */
    val deviceTokens = ConcurrentHashMap<String, MutableMap<String, String>>()
    val nicks = ConcurrentHashMap<String, String>()
    val pushCalls = CopyOnWriteArrayList<String>()
    val sentryEnvelopes = CopyOnWriteArrayList<String>()
    /** Every signalling message received, as "memberId: json". */
    val socketLog = CopyOnWriteArrayList<String>()
    private val sockets = ConcurrentHashMap<String, NanoWSD.WebSocket>()
    /** The call-event of a call still ringing, by callee: handed over when the callee connects. */
    private val ringing = ConcurrentHashMap<String, Map<String, Any?>>()

    fun issueToken(memberId: String): String = JWT.create()
        .withSubject(memberId)
        .withIssuedAt(Date())
        .withExpiresAt(Date(System.currentTimeMillis() + tokenTtlSeconds * 1000))
        .sign(algorithm)

    /** The member id of a valid, unexpired token, else null. */
    fun memberOf(token: String?): String? = try {
        JWT.require(algorithm).build().verify(token?.removePrefix("Bearer ")?.trim()).subject
    } catch (e: Exception) {
        null
    }

    fun jidOf(memberId: String) = "$memberId@$JID_DOMAIN"

    fun isOnline(memberId: String) = sockets.containsKey(memberId)

    internal fun connect(memberId: String, socket: NanoWSD.WebSocket) {
        sockets[memberId] = socket
        ringing[memberId]?.let { sendTo(memberId, it) }
    }

    internal fun ring(calleeId: String, callEvent: Map<String, Any?>) {
        ringing[calleeId] = callEvent
        sendTo(calleeId, callEvent)
    }

    /** The call between the two members is answered or cancelled: it rings no more. */
    internal fun endRinging(memberId: String, otherId: String) {
        ringing.remove(memberId)
        ringing.remove(otherId)
    }

    internal fun disconnect(socket: NanoWSD.WebSocket) {
        sockets.values.remove(socket)
    }

    internal fun sendTo(memberId: String, message: Map<String, Any?>) {
        val socket = sockets[memberId] ?: return
        try {
            socket.send(gson.toJson(message))
        } catch (e: IOException) {
            sockets.remove(memberId, socket)
        }
    }

    companion object {
        const val JID_DOMAIN = "messenger.local"
    }
}

class BackendHost(private val backend: Backend, port: Int) : NanoWSD("127.0.0.1", port) {
    private val gson = Gson()

    val baseUrl = "http://127.0.0.1:$port/"

    override fun openWebSocket(handshake: IHTTPSession): WebSocket = SignallingSocket(handshake)

    /** The call socket is served at /ws alone. */
    override fun serve(session: IHTTPSession): Response =
        if (isWebsocketRequested(session) && session.uri != "/ws") text(Response.Status.NOT_FOUND, "no socket here")
        else super.serve(session)

    override fun serveHttp(session: IHTTPSession): Response = try {
        route(session)
    } catch (e: Exception) {
        text(Response.Status.INTERNAL_ERROR, e.toString())
    }

    private fun route(session: IHTTPSession): Response {
        val path = session.uri.replace(Regex("/+"), "/")
        if (path == "/robots.txt") return text(Response.Status.OK, "User-agent: *\nDisallow:\n")
        if (path.startsWith("/avatars/")) return avatar(path.removePrefix("/avatars/").substringBefore('.'))
        if (path.matches(Regex("/api/[^/]+/envelope/?"))) return sentryEnvelope(session)
        if (path.matches(Regex("/[a-z]{2}"))) return page(path.drop(1))
        val params = parts(session)
        return when (path) {
            "/api/users/authenticate" -> {
                val memberId = params["memberId"]
                if (memberId.isNullOrEmpty() || params["accessToken"].isNullOrEmpty()) {
                    text(Response.Status.BAD_REQUEST, "accessToken and memberId are required")
                } else {
                    json(mapOf("token" to backend.issueToken(memberId)))
                }
            }
            "/api/app/update-info" -> json(backend.updateInfo)
            "/api/users/remove-empty-token" -> {
                params["token"]?.let { token -> backend.deviceTokens.values.forEach { it.remove(token) } }
                json(emptyMap<String, Any>())
            }
            else -> authorized(session, path, params)
        }
    }

    /** The calls that act for the member named by the Authorization header. */
    private fun authorized(session: IHTTPSession, path: String, params: Map<String, String>): Response {
        val memberId = backend.memberOf(session.headers["authorization"])
            ?: return text(Response.Status.UNAUTHORIZED, "invalid or expired token")
        val tokens = backend.deviceTokens.getOrPut(memberId) { ConcurrentHashMap() }
        val token = params["token"].orEmpty()
        return when (path) {
            "/api/users/add-token" -> {
                tokens[token] = params["lang"].orEmpty()
                json(emptyMap<String, Any>())
            }
            "/api/users/check-token", "/api/users/update/lang" -> {
                if (!tokens.containsKey(token)) return text(Response.Status.NOT_FOUND, "unknown token")
                params["lang"]?.let { tokens[token] = it }
                json(emptyMap<String, Any>())
            }
            "/api/users/remove-token" -> {
                tokens.remove(token)
                json(emptyMap<String, Any>())
            }
            "/api/user/push-call" -> {
                backend.pushCalls.add(session.parameters["called"]?.firstOrNull().orEmpty())
                json(emptyMap<String, Any>())
            }
            else -> text(Response.Status.NOT_FOUND, "no such call: $path")
        }
    }

    /** Multipart parts and query parameters by name; JSON-encoded string parts are unquoted. */
    private fun parts(session: IHTTPSession): Map<String, String> {
        if (session.method == Method.POST) session.parseBody(HashMap())
        return session.parameters.mapValues { (_, values) ->
            val value = values.firstOrNull().orEmpty()
            if (value.length >= 2 && value.startsWith('"') && value.endsWith('"')) gson.fromJson(value, String::class.java) else value
        }
    }

    private fun page(locale: String) = newFixedLengthResponse(
        Response.Status.OK, "text/html", "<html lang=\"$locale\"><body>messenger</body></html>"
    )

    private fun avatar(memberId: String): Response {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val color = 0x404040 or (memberId.hashCode() and 0x7F7F7F)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, color)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return newFixedLengthResponse(Response.Status.OK, "image/png", bytes.inputStream(), bytes.size.toLong())
    }

    /**
     * Any envelope is accepted without a look at its sentry_key or auth header, whereas Sentry
     * rejects an envelope that has no valid key.
     */
    private fun sentryEnvelope(session: IHTTPSession): Response {
        val length = session.headers["content-length"]?.toIntOrNull() ?: 0
        val body = ByteArray(length).also { var read = 0; while (read < length) read += session.inputStream.read(it, read, length - read) }
        // Only a gzip body is unpacked; Sentry also accepts deflate and brotli bodies, which this
        // stub would store still compressed.
        val raw = if (session.headers["content-encoding"] == "gzip") GZIPInputStream(body.inputStream()).readBytes() else body
        val envelope = String(raw)
        backend.sentryEnvelopes.add(envelope)
        println("[backend] sentry envelope: ${envelope.lineSequence().take(3).joinToString(" | ").take(300)}")
        // Sentry answers with the event id from the envelope header; this stub returns a fresh
        // random id, which need not match the one the client sent.
        return json(mapOf("id" to UUID.randomUUID().toString().replace("-", "")))
    }

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))

    private fun text(status: Response.Status, body: String) = newFixedLengthResponse(status, "text/plain", body)

    /** One app's call socket: init registers its member, the rest is relayed by member id. */
    private inner class SignallingSocket(handshake: IHTTPSession) : WebSocket(handshake) {
        private var memberId: String? = null

        override fun onOpen() {}

        override fun onClose(code: WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
            backend.disconnect(this)
        }

        override fun onMessage(message: WebSocketFrame) {
            val request = gson.fromJson(message.textPayload, JsonObject::class.java)
            val id = request.get("id")?.asString
            val type = request.get("type")?.asString
            backend.socketLog.add("$memberId: ${message.textPayload}")
            if (type == "init") {
                memberId = backend.memberOf(request.get("token")?.asString)
                memberId?.let { backend.connect(it, this) }
                reply(id, type, if (memberId != null) null else "invalid token")
                return
            }
            val from = memberId ?: return reply(id, type, "not initialised")
            val target = request.get("target")?.asString ?: return reply(id, type, "no target")
            val targetId = target.substringBefore('@')
            val event = UUID.randomUUID().toString()
            when (type) {
                "call" -> {
                    val token = backend.issueToken(from)
                    send(gson.toJson(mapOf("id" to id, "type" to "call", "result" to "success", "token" to token)))
                    backend.ring(targetId, mapOf(
                        "id" to event, "type" to "call-event", "target" to backend.jidOf(from), "token" to token,
                        "nick" to (backend.nicks[from] ?: "User $from"), "avatar" to "${baseUrl}avatars/$from.png",
                    ))
                }
                "answer" -> {
                    reply(id, type, null)
                    backend.endRinging(from, targetId)
                    backend.sendTo(targetId, mapOf(
                        "id" to event, "type" to "answer-event", "target" to backend.jidOf(from),
                        "result" to request.get("result")?.asString,
                    ))
                }
                "cancel-call" -> {
                    reply(id, type, null)
                    backend.endRinging(from, targetId)
                    backend.sendTo(targetId, mapOf("id" to event, "type" to "cancel-event", "target" to backend.jidOf(from)))
                }
                else -> reply(id, type, "unknown type")
            }
        }

        private fun reply(id: String?, type: String?, error: String?) {
            val answer = mutableMapOf<String, Any?>("id" to id, "type" to type, "result" to if (error == null) "success" else "error")
            error?.let { answer["message"] = it }
            send(gson.toJson(answer))
        }

        override fun onPong(pong: WebSocketFrame?) {}

        override fun onException(exception: IOException?) {
            backend.disconnect(this)
        }
    }
}

/** Serves one Backend on the primary, mirror and Sentry ports (default 18081 to 18083) until stopped. */
fun main(args: Array<String>) {
    val backend = Backend()
    val ports = args.map { it.toInt() }.ifEmpty { listOf(18081, 18082, 18083) }
    ports.forEach { BackendHost(backend, it).start(0, false) }
    println("[backend] serving on ${ports.joinToString { "http://127.0.0.1:$it/" }}; Ctrl-C stops it")
    Thread.currentThread().join()
}
