/*
 * Downloads cameras.json on the IO dispatcher and turns each JSON object into a Camera: its status
 * string picks a CameraType and a CameraStatus, stream links are made absolute against
 * SERVER_BASE, and missing fields get defaults. One OkHttpClient, built once with the object,
 * serves every call.
 */
package com.galtevan.ioccameraops.data

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Fetches camera data from the server's cameras.json.
 *
 * Fields read per camera: id, name, status (live/dead/snapshot), url,
 * streamUrl, hlsUrl, go2rtc, grp/district/group, host/ip, ptz, angle, lat, lon.
 */
object CameraRepository {

    /** The camera server; the system property ioc.server points a run or a test at another one. */
    val SERVER_BASE: String get() = System.getProperty("ioc.server", "https://cameras.example")

    private val dispatcher = Dispatcher().apply {
        maxRequestsPerHost = 4
        maxRequests        = 8
    }
    /**
     * A connect over 8 s or a read stalled over 15 s throws, which the catch below turns into the
     * static list.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .dispatcher(dispatcher)
        .build()

    /**
     * Fetch cameras from cameras.json.
     * Falls back to IOC_CAMERAS_STATIC when the body is missing or the request or parsing fails.
     */
    suspend fun fetchCameras(): List<Camera> = withContext(Dispatchers.IO) {
        try {
            val response = client.newCall(
                Request.Builder().url("$SERVER_BASE/cameras.json").build()
            ).execute()

            // Non-2xx codes are only logged; their body is still parsed, and a body that is not a
            // JSON array throws into the catch.
            Log.d("CameraRepo", "HTTP ${response.code} from /cameras.json")

            // A null body leaves withContext early through return@withContext, skipping all
            // parsing.
            val body = response.body?.string() ?: return@withContext IOC_CAMERAS_STATIC
            val arr  = JSONArray(body)
            Log.d("CameraRepo", "Loaded ${arr.length()} cameras")

            // Log the first camera's keys and main fields
            if (arr.length() > 0) {
                val s = arr.getJSONObject(0)
                Log.d("CameraRepo", "Sample[0] keys=${s.keys().asSequence().toList()} " +
                    "url=${s.optString("url")} type=${s.optString("type")} status=${s.optString("status")}")
            }

            // An empty but valid array leaves this list empty, so an empty list is returned rather
            // than the static one.
            val cameras = mutableListOf<Camera>()
            for (i in 0 until arr.length()) {
                val c = arr.getJSONObject(i)

                // status: live/dead/snapshot — NOT online/offline
                val statusStr = c.optString("status", "snapshot").lowercase()
                // Example: "LIVE" lowercases to "live" and gives LIVE; "online" or a missing
                // status gives SNAPSHOT.
                val camType = when (statusStr) {
                    "live"     -> CameraType.LIVE
                    "dead"     -> CameraType.DEAD
                    else       -> CameraType.SNAPSHOT
                }
                val isLive = (camType == CameraType.LIVE)
                // Only DEAD maps to OFFLINE; SNAPSHOT counts as ONLINE, and WARNING is never
                // produced here.
                val statusEnum = when (camType) {
                    CameraType.DEAD -> CameraStatus.OFFLINE
                    else            -> CameraStatus.ONLINE
                }

                // The empty default plus takeIf turns a missing or empty field into null.
                val rawUrl = c.optString("url", "").takeIf { it.isNotEmpty() }

                val rawStreamUrl = c.optString("streamUrl", "").takeIf { it.isNotEmpty() }
                // Example: "/live/3.m3u8" becomes SERVER_BASE followed by "/live/3.m3u8"; any
                // other value is kept as given.
                val streamUrl = rawStreamUrl?.let { if (it.startsWith("/")) "$SERVER_BASE$it" else it }

                // The hls link exposed by server
                val hlsUrl = c.optString("hlsUrl", "").takeIf { it.isNotEmpty() }?.let {
                    // A non-empty hlsUrl wins: relative paths get SERVER_BASE, links on one fixed
                    // local go2rtc host are moved under SERVER_BASE/go2rtc, and others pass
                    // through.
                    if (it.startsWith("/")) "$SERVER_BASE$it"
                    else if (it.contains("10.10.10.117:1984")) it.replace("http://10.10.10.117:1984", "$SERVER_BASE/go2rtc")
                    else it
                } ?: c.optString("go2rtc", "").takeIf { it.isNotEmpty() }?.let {
                    // go2rtc is read only when hlsUrl is absent; a bare stream name such as "cam5"
                    // becomes an m3u8 URL on the server's go2rtc API.
                    if (it.startsWith("/") || it.startsWith("http")) it
                    else "$SERVER_BASE/go2rtc/api/stream.m3u8?src=$it"
                }

                // dist tries grp, then district, then group, then empty; ip tries host before ip;
                // id and name fall back to the index, e.g. "3" and "Camera 3".
                cameras += Camera(
                    id          = c.optString("id",   i.toString()),
                    name        = c.optString("name", "Camera $i"),
                    dist        = c.optString("grp",
                                      c.optString("district",
                                      c.optString("group", ""))),
                    ip          = c.optString("host", c.optString("ip", "")),
                    ptz         = c.optBoolean("ptz",   false),
                    angle       = c.optInt("angle", 0),
                    status      = statusEnum,
                    lat         = c.optDouble("lat", 0.0),
                    lon         = c.optDouble("lon", 0.0),
                    snapshotUrl = rawUrl,
                    streamUrl   = streamUrl,
                    hlsUrl      = hlsUrl,
                    isLive      = isLive,
                    camType     = camType
                )
            }

            val liveCt = cameras.count { it.isLive }
            // Entries that are not live and have no url are counted in neither total, so Live plus
            // Snapshot can be below the list size.
            val snapCt = cameras.count { !it.isLive && it.snapshotUrl != null }
            Log.d("CameraRepo", "Live=$liveCt Snapshot=$snapCt")
            cameras

        } catch (e: Exception) {
            Log.e("CameraRepo", "fetchCameras failed: ${e.javaClass.simpleName}: ${e.message}")
            IOC_CAMERAS_STATIC
        }
    }
}
