/*
 * Checks how CameraRepository.fetchCameras turns the served camera list into Camera objects, and
 * when it returns IOC_CAMERAS_STATIC instead. Both tests read from the server held by
 * CameraServerRule. Its base address comes from the ioc.server property, or from serve(), which
 * points the server at a new data file.
 */
package com.galtevan.ioccameraops.data

import com.galtevan.ioccameraops.CameraServerRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraRepositoryTest {
    private val tmp = TemporaryFolder()
    private val server = CameraServerRule()

    /**
     * The chain runs tmp outside server, so the temporary folder exists before the server rule
     * starts and is deleted only after that rule ends.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(tmp).around(server)

    /**
     * A non-null body is written to a fresh temp file. Null passes a path that is never created,
     * so the server has no file to serve. The return value is used below as the server's base
     * address.
     */
    private fun serve(body: String?) =
        server.serve((body?.let { tmp.newFile().apply { writeText(it) } } ?: File(tmp.root, "missing.json")).toPath())

    @Test
    fun fetchCameras_mapsEveryFieldAndFallback() = runBlocking {
        val base = System.getProperty("ioc.server")
        // Keyed by id, so the count and each lookup fail if an id repeats or goes missing.
        val cams = CameraRepository.fetchCameras().associateBy { it.id }
        assertEquals(8, cams.size)
        assertEquals(
            Camera("CAM-01", "Nguyễn Huệ - Lê Lợi", "Quận 1", "127.0.0.1", true, 90, CameraStatus.ONLINE, 10.77401, 106.70329,
                "$base/snapshot/CAM-01.jpg", "$base/stream/CAM-01", "$base/hls/CAM-01.m3u8", true, CameraType.LIVE),
            cams["CAM-01"])
        with(cams.getValue("CAM-02")) {
            assertEquals(listOf("Quận 3", "127.0.0.2", "$base/stream/CAM-02"), listOf(dist, ip, streamUrl))
            assertEquals(CameraType.SNAPSHOT to CameraStatus.ONLINE, camType to status)
            assertNull(hlsUrl)
        }
        with(cams.getValue("CAM-03")) {
            assertEquals(CameraType.DEAD to CameraStatus.OFFLINE, camType to status)
            assertEquals("Quận 5", dist)
        }
        // A missing and an unknown status are both snapshots.
        assertEquals(CameraType.SNAPSHOT to CameraStatus.ONLINE, cams.getValue("CAM-04").let { it.camType to it.status })
        assertEquals(CameraType.SNAPSHOT to CameraStatus.ONLINE, cams.getValue("CAM-05").let { it.camType to it.status })
        assertEquals("$base/go2rtc/api/stream.m3u8?src=cam6", cams.getValue("CAM-06").hlsUrl)
        assertEquals(listOf(0.0, 0.0), cams.getValue("CAM-07").let { listOf(it.lat, it.lon) })
        // Id "7" shows the defaults: a generated name, a district and an empty ip.
        with(cams.getValue("7")) {
            assertEquals(listOf("Camera 7", "Quận 1", ""), listOf(name, dist, ip))
            assertEquals(CameraType.LIVE, camType)
            assertNull(snapshotUrl)
        }

        // X's hlsUrl on another host is expected back under this server's /go2rtc with its own
        // src=x, and "y" is ignored. Y's go2rtc is a full URL and is kept unchanged.
        val other = serve("""[{"id": "X", "hlsUrl": "http://10.10.10.117:1984/api/stream.m3u8?src=x", "go2rtc": "y"},
            {"id": "Y", "go2rtc": "http://go2rtc.local/y.m3u8"}]""")
        assertEquals(listOf("$other/go2rtc/api/stream.m3u8?src=x", "http://go2rtc.local/y.m3u8"),
            CameraRepository.fetchCameras().map { it.hlsUrl })
    }

    @Test
    fun fetchCameras_fallsBackToTheStaticListOn404BadBodyAndNoServer() = runBlocking {
        serve(null)
        // assertSame requires the very same list object, not an equal copy.
        assertSame(IOC_CAMERAS_STATIC, CameraRepository.fetchCameras())
        serve("<html>not json</html>")
        assertSame(IOC_CAMERAS_STATIC, CameraRepository.fetchCameras())
        server.server.stop()
        assertSame(IOC_CAMERAS_STATIC, CameraRepository.fetchCameras())
        server.server.start(0)
        // The last call returns a value, so this keeps runBlocking's result Unit, as JUnit runs
        // only void test methods.
        Unit
    }
}
