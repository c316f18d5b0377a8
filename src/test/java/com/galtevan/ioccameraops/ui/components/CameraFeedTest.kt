/*
 * Renders CameraFeed inside MainActivity under Robolectric and checks four things: which view it
 * picks, how the player follows the playing flag, how snapshot URLs get their _t cache buster, and
 * when overlay labels appear. show() installs a new Coil ImageLoader whose interceptor records
 * each requested image, then replaces the activity content. requestedSoon() polls that record,
 * because Coil loads off the main thread. Each test calls show() several times, and each call
 * swaps out the previous content.
 */
package com.galtevan.ioccameraops.ui.components

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.media3.ui.PlayerView
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ImageResult
import com.galtevan.ioccameraops.CameraServerRule
import com.galtevan.ioccameraops.MainActivity
import com.galtevan.ioccameraops.findView
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraStatus
import com.galtevan.ioccameraops.data.CameraType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraFeedTest {
    private val server = CameraServerRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The server rule is outer, so it is running before the activity starts and stops only after
     * the activity is torn down.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(server).around(composeRule)

    /**
     * Synchronized because the interceptor appends from Coil's threads while the test thread
     * reads.
     */
    private val requested = java.util.Collections.synchronizedList(mutableListOf<String>())

    // Coil asks for an image off the main thread: give it up to tries × 100 ms of real time.
    private fun requestedSoon(url: String, tries: Int = 50): Boolean {
        repeat(tries) {
            if (url in requested) return true
            composeRule.waitForIdle()
            Thread.sleep(100)
        }
        return url in requested
    }

    private fun show(content: @Composable () -> Unit) {
        Coil.setImageLoader(ImageLoader.Builder(composeRule.activity).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    requested += chain.request.data.toString()
                    return chain.proceed(chain.request)
                }
            })
        }.build())
        composeRule.runOnUiThread { composeRule.activity.setContent(content = content) }
        composeRule.waitForIdle()
    }

    /**
     * Returns false instead of failing, so tests can assert that a label is absent as well as
     * present.
     */
    private fun shown(s: String) = composeRule.onNodeWithText(s).let {
        try { it.assertExists(); true } catch (e: AssertionError) { false }
    }

    /**
     * camType and isLive follow hls alone: with an HLS URL the camera is LIVE, otherwise it is
     * SNAPSHOT.
     */
    private fun cam(status: CameraStatus = CameraStatus.ONLINE, snapshot: String? = null, hls: String? = null) =
        Camera("T-1", "Thử", "Quận 1", "127.0.0.1", true, 0, status, 0.0, 0.0, snapshotUrl = snapshot, hlsUrl = hls,
            isLive = hls != null, camType = if (hls != null) CameraType.LIVE else CameraType.SNAPSHOT)

    private fun playerView() = findView(composeRule.activity.window.decorView, PlayerView::class.java)

    @Test
    fun feed_picksNoSignalPlayerSnapshotOrPlaceholder() {
        val base = System.getProperty("ioc.server")
        show { CameraFeed(cam(CameraStatus.OFFLINE, "$base/snapshot/T-1.jpg", "$base/hls/T-1.m3u8")) }
        // OFFLINE outranks both URLs: the no-signal text appears and the LIVE badge does not.
        assertTrue(shown("NO SIGNAL"))
        assertFalse(shown("LIVE"))

        val playing = mutableStateOf(true)
        val live = mutableStateOf(cam(hls = "$base/hls/T-1.m3u8"))
        show { CameraFeed(live.value, playing = playing.value) }
        // runOnIdle reads the player only after recomposition has applied the playing value.
        assertTrue(composeRule.runOnIdle { playerView()!!.player!!.playWhenReady })
        playing.value = false
        assertFalse(composeRule.runOnIdle { playerView()!!.player!!.playWhenReady })
        // The same slot given another live camera plays that camera's stream, still paused.
        live.value = cam(hls = "$base/hls/T-2.m3u8")
        composeRule.runOnIdle {
            val player = playerView()!!.player!!
            assertEquals("$base/hls/T-2.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
            assertFalse(player.playWhenReady)
        }

        // useHls = false forces the snapshot despite the HLS URL, so no PlayerView exists and the
        // first load requests _t=0.
        show { CameraFeed(cam(hls = "$base/hls/T-1.m3u8", snapshot = "$base/snapshot/T-1.jpg"), useHls = false) }
        assertEquals(null, playerView())
        assertTrue(requestedSoon("$base/snapshot/T-1.jpg?_t=0"))

        show { CameraFeed(cam()) }
        // With neither URL set, only the placeholder camera glyph is shown.
        assertTrue(shown("📷"))
    }

    @Test
    fun snapshot_cacheBusterFollowsRefreshKeyIntervalAndPause() {
        val base = System.getProperty("ioc.server")
        show { CameraFeed(cam(snapshot = "$base/snapshot/T-1.jpg?ch=1"), refreshKey = 3) }
        // The URL already has a query, so the buster is appended with & and carries refreshKey 3.
        assertTrue(requestedSoon("$base/snapshot/T-1.jpg?ch=1&_t=3"))

        val playing = mutableStateOf(false)
        show { CameraFeed(cam(snapshot = "$base/snapshot/T-1.jpg"), refreshIntervalMs = 1_000L, playing = playing.value) }
        assertTrue(requestedSoon("$base/snapshot/T-1.jpg?_t=0"))
        // mainClock is the Compose test clock, so this moves virtual time without sleeping.
        composeRule.mainClock.advanceTimeBy(2_500)          // two intervals, paused
        // Fewer tries keep this absence check to about one second of real time.
        assertFalse(requestedSoon("$base/snapshot/T-1.jpg?_t=1", tries = 10))
        playing.value = true
        // Lets the resumed state recompose before the clock moves.
        composeRule.waitForIdle()
        composeRule.mainClock.advanceTimeBy(1_100)
        // _t=1 is expected right after resuming even though 2.5 s passed while paused, so the
        // paused intervals did not count.
        assertTrue(requestedSoon("$base/snapshot/T-1.jpg?_t=1"))
    }

    @Test
    fun overlay_showsTypeIdAndPtzUnlessHiddenOrCompact() {
        val base = System.getProperty("ioc.server")
        show { CameraFeed(cam(hls = "$base/hls/T-1.m3u8")) }
        // A live feed shows the LIVE badge, the camera id and the PTZ label together.
        assertTrue(shown("LIVE") && shown("T-1") && shown("PTZ"))
        show { CameraFeed(cam(snapshot = "$base/snapshot/T-1.jpg")) }
        assertTrue(shown("IMG"))
        show { CameraFeed(cam(snapshot = "$base/snapshot/T-1.jpg"), hideOverlay = true) }
        // hideOverlay and compact each remove both the type badge and the id.
        assertFalse(shown("IMG") || shown("T-1"))
        show { CameraFeed(cam(snapshot = "$base/snapshot/T-1.jpg"), compact = true) }
        assertFalse(shown("IMG") || shown("T-1"))
    }
}
