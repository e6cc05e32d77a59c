/*
 * Runs an HTTP server on the loopback address, port 8080, that lets the app's own web pages hand
 * it a file. A multipart POST to /api/copy-clipboard is read into memory, stored in
 * InMemoryFileProvider's maps and answered with JSON holding a content URI and the MIME type.
 * serve screens each request by its Origin header, answers CORS preflights, passes POSTs to
 * handlePost for routing and adds CORS headers to the replies.
 */
package com.pelnotor.app.common.utils

import android.content.Context
import android.net.Uri
import com.pelnotor.app.common.domain.EndpointResolver
import com.pelnotor.app.common.domain.usecases.PrepareUrlToLoad
import dagger.hilt.android.qualifiers.ApplicationContext
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.InetAddress
import java.util.HashMap
import javax.inject.Inject
import org.apache.tika.Tika
import org.json.JSONObject

class LocalServer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val endpointResolver: EndpointResolver,
    ) : NanoHTTPD(InetAddress.getLoopbackAddress().hostAddress, 8080) {
    companion object {
        const val TAG = "LocalServer"
    }


    override fun serve(session: NanoHTTPD.IHTTPSession?): NanoHTTPD.Response {
        if (session == null) return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "Session is null").apply { addCorsHeaders(this, null) }
        // A browser names the calling page's origin; only the app's own pages may call this server.
        val origin = session.headers["origin"]
        // A request with no Origin header passes this check. A rejected origin gets 403 without
        // CORS headers, so a browser also hides the reply from the calling page.
        if (origin != null && !isAppOrigin(origin)) {
            return newFixedLengthResponse(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain", "Origin not allowed")
        }
        if (session.method == NanoHTTPD.Method.OPTIONS) {
            // Preflight request
            return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "").apply { addCorsHeaders(this, origin) }
        }
        val response = when (session.method) {
            NanoHTTPD.Method.POST -> handlePost(session)
            else -> newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "Only POST allowed")
        }
        addCorsHeaders(response, origin)
        return response
    }

    private fun handlePost(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return when (session.uri) {
            "/api/copy-clipboard" -> handleFileUpload(session)
            else -> newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Endpoint not found")
        }
    }

    private fun isAppOrigin(origin: String): Boolean =
        endpointResolver.getWebViewUrl()?.startsWith("$origin/") == true ||
            isUrlFromDomain(origin, PrepareUrlToLoad.DOMAIN) || isUrlFromDomain(origin, PrepareUrlToLoad.DOMAIN2)

    private fun addCorsHeaders(response: NanoHTTPD.Response, origin: String?) {
        // The caller's origin is echoed back rather than a wildcard. When origin is null, no
        // Allow-Origin header is set.
        origin?.let { response.addHeader("Access-Control-Allow-Origin", it) }
        response.addHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS")
        response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization")
    }

    private fun handleFileUpload(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return try {
            val files = HashMap<String, String>()
            // parseBody writes each uploaded part to a NanoHTTPD temp file and maps field name to
            // temp path in files. Meanwhile, parameters maps the same field name to the client's
            // file name.
            session.parseBody(files)
            val params = session.parameters
            timber.log.Timber.tag(TAG).d("handleFileUpload: $params")
            // The first parameter that also has an uploaded part is used, and any further file
            // fields are ignored.
            val fileKey = params.keys.firstOrNull { it in files } ?: return newFixedLengthResponse(
                NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "No file field provided."
            )
            val tempFilePath = files[fileKey] ?: return newFixedLengthResponse(
                NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "File not uploaded."
            )
            timber.log.Timber.tag(TAG).d("Temp file path: $tempFilePath")
            val tempFile = File(tempFilePath)

            // --- Xác định đuôi file đúng bằng Apache Tika ---
            val tika = Tika()
            val mimeType =
                tika.detect(tempFile) // trả về ví dụ: "video/mp4", "image/jpeg", "application/pdf"
            val extension = getExtensionFromMimeType(mimeType)
            timber.log.Timber.tag(TAG).d("Detected MIME type: $mimeType")

            // --- Tạo originalFileName ---
            val originalFileName = params[fileKey]?.firstOrNull()
                ?: "uploaded_file"
            // The detected extension is always appended. An upload named photo.png detected as
            // image/png becomes photo.png.png, and one whose type is unmapped becomes
            // photo.png.bin.
            val fileName = originalFileName + "." + extension

            val fileData = tempFile.readBytes() // Đọc toàn bộ file vào RAM
            timber.log.Timber.tag(TAG)
                .d("Read ${fileData.size} bytes into memory for file: $fileName")
            // A later upload with the same resulting name replaces the earlier bytes and type.
            InMemoryFileProvider.memoryFiles[fileName] = fileData
            InMemoryFileProvider.mimeTypes[fileName] = mimeType
            val uri =
                Uri.parse("content://${context.packageName}.inmemoryprovider/${Uri.encode(fileName)}")
            newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK,
                "application/json",
                JSONObject().put("url", uri.toString()).put("mimeType", mimeType).toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including body parsing or file reading, becomes a 500 whose body is the
            // exception text.
            newFixedLengthResponse(
                NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", e.toString()
            )
        }
    }

    /**
     * Copies the temp upload into cacheDir/uploads under the given name, creating the folder if
     * needed and replacing any existing file.
     */
    private fun saveToCache(tempFilePath: String, originalFileName: String): File {
        // Tạo thư mục tạm
        val tempDir = File(context.cacheDir, "uploads")
        tempDir.mkdirs()
        val destFile = File(tempDir, originalFileName)
        val tempFile = File(tempFilePath)
        tempFile.copyTo(destFile, overwrite = true)
        return destFile
    }

    // Hàm ánh xạ mimeType sang extension
    private fun getExtensionFromMimeType(mimeType: String): String {
        // Only exact type strings match after lowercasing; for example, IMAGE/JPEG gives jpg.
        return when (mimeType.lowercase()) {
            "image/jpeg" -> "jpg"
            "image/jpg" -> "jpg"
            "image/png" -> "png"
            "image/gif" -> "gif"
            "image/bmp" -> "bmp"
            "image/webp" -> "webp"
            "image/svg+xml" -> "svg"
            "video/mp4" -> "mp4"
            "video/mpeg" -> "mpeg"
            "audio/mpeg" -> "mp3"
            "audio/wav" -> "wav"
            "application/pdf" -> "pdf"
            "application/zip" -> "zip"
            "text/plain" -> "txt"
            "application/json" -> "json"
            "text/html" -> "html"
            else -> "bin" // Mặc định trả về .bin nếu không xác định được
        }
    }
}
