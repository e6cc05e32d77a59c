/*
 * Acts as a second call member over a WebSocket on the backend's socket path, sending typed JSON
 * messages and waiting for typed replies. Construction sends init with a token the backend issues
 * for the member, then blocks until an init reply arrives.
 */
package com.pelnotor.app

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** The other user of a call: a plain WebSocket client on the stand-in's call socket. */
class Peer(rule: BackendRule, val memberId: String) {
    private val gson = Gson()
    /**
     * Filled on OkHttp's listener thread and drained by expect.
     */
    val messages = LinkedBlockingQueue<JsonObject>()
    val jid = rule.backend.jidOf(memberId)
    /**
     * The URL is the primary URL with http replaced by ws, so https becomes wss, plus the ws path.
     */
    private val socket: WebSocket = OkHttpClient().newWebSocket(
        Request.Builder().url(BuildConfig.PRIMARY_URL.replace("http", "ws") + "ws").build(),
        object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                messages.add(gson.fromJson(text, JsonObject::class.java))
            }
        },
    )

    init {
        send("init", "token" to rule.backend.issueToken(memberId))
        expect("init")
    }

    fun send(type: String, vararg fields: Pair<String, String>) {
        // Each message gets a fresh id; fields come after id and type, so a field of the same name
        // replaces them.
        socket.send(gson.toJson(mapOf("id" to UUID.randomUUID().toString(), "type" to type) + fields))
    }

    /** The next message of [type], skipping others; fails after a few seconds. */
    fun expect(type: String): JsonObject {
        // Waits up to ten seconds and discards messages of other types, running settle(0) after
        // each empty poll.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val message = messages.poll(50, TimeUnit.MILLISECONDS)
            if (message == null) {
                settle(0)
                continue
            }
            if (message.get("type").asString == type) return message
        }
        throw AssertionError("$memberId got no $type")
    }
}
