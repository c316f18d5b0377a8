/*
 * Runs MainActivity under Robolectric, with each test walking one user flow: login, home variants,
 * bottom tabs, camera list, map, incidents, camera detail and account. The RuleChain sets the
 * order: the temporary folder first, then CameraServerRule, which sets ioc.server, then the
 * activity rule, so MainActivity starts only after the server is up. Helpers find nodes by their
 * visible text, and find text fields by their set-text action in on-screen order. The tests read
 * "8 cams" as the server's data having loaded, and "28 cams" as the static fallback list having
 * loaded.
 */
package com.galtevan.ioccameraops

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import coil.transition.CrossfadeTransition
import com.galtevan.ioccameraops.data.CameraViewModel
import com.galtevan.ioccameraops.ui.screens.DotsOverlay
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One test a job of the app, run as IOCApp joins it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1280dp")
class AppJobsTest {
    /**
     * These are plain fields that become rules only through chain, so the order there decides when
     * each one starts and stops.
     */
    private val server = CameraServerRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    private val tmp = TemporaryFolder()

    /**
     * outerRule(tmp) starts first and finishes last. composeRule is innermost, so the activity
     * closes before the server stops.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(tmp).around(server).around(composeRule)

    private fun text(s: String) = composeRule.onNodeWithText(s)
    /**
     * With substring set to true, s may sit inside a longer text. fetchSemanticsNodes returns an
     * empty list instead of failing, which is what lets shown be polled.
     */
    private fun shown(s: String, substring: Boolean = false) =
        composeRule.onAllNodesWithText(s, substring).fetchSemanticsNodes().isNotEmpty()
    // The fetch runs off the main thread: wait for it in real time, up to 15 s.
    private fun waitFor(s: String) {
        // 150 polls of 100 ms give the 15 s. If the text never appears, assertExists fails the
        // test instead of the loop ending quietly.
        repeat(150) { if (shown(s)) return else Thread.sleep(100) }
        text(s).assertExists()
    }

    private fun login(name: String = "an", password: String = "123") {
        // Replacement rather than input, so a second call to login overwrites what an earlier one
        // typed. Index 0 is the username field and index 1 the password field.
        composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement(name)
        composeRule.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        text("Đăng nhập").performClick()
        composeRule.waitForIdle()
    }

    private fun loggedIn() {
        login()
        // The server's data holds 8 cameras, so this waits until the fetched list is in place.
        waitFor("8 cams")
    }

    // With the stand-in stopped, a reload falls back to the static list.
    private fun reloadWithoutServer(): CameraViewModel {
        server.server.stop()
        // ViewModelProvider with the activity as owner returns the activity-scoped
        // CameraViewModel, creating one only if none exists yet; loadCameras is then called on the
        // main thread through runOnIdle.
        val model = ViewModelProvider(composeRule.activity)[CameraViewModel::class.java]
        composeRule.runOnIdle { model.loadCameras() }
        waitFor("28 cams")
        return model
    }

    private fun openCamera(id: String, name: String) {
        text("Camera").performClick()
        composeRule.onAllNodes(hasSetTextAction())[0].performTextInput(id)
        text(name).performClick()
        // The detail header reads "id · district". The helper expects Quận 1 for CAM-01 and Quận 3
        // for any other id.
        waitFor("$id · ${if (id == "CAM-01") "Quận 1" else "Quận 3"}")
    }

    @Test
    fun start_installsTunedImageLoaderAndOpensOnLogin() {
        // Coil.imageLoader returns the app-wide loader, so the crossfade factory must have been
        // set on it before the activity started.
        val loader = Coil.imageLoader(composeRule.activity)
        assertTrue(loader.defaults.transitionFactory is CrossfadeTransition.Factory)
        text("IOC Camera Ops").assertExists()
        text("Đăng nhập").assertExists()
    }

    @Test
    fun login_refusesEmptyInputThenOpensHomeWithTheUsername() {
        // A tap with both fields empty must show the error, and so must a tap with an empty name
        // and a password.
        text("Đăng nhập").performClick()
        text("Vui lòng nhập tên đăng nhập và mật khẩu").assertExists()
        login(name = "", password = "x")
        text("Vui lòng nhập tên đăng nhập và mật khẩu").assertExists()
        login(name = "minh")
        text("Xin chào, minh").assertExists()
        text("VARIANT ").assertExists()
    }

    @Test
    fun statusBar_showsClockAndEndsOnTheFetchedCount() {
        loggedIn()
        // The matcher checks each text of a node against exactly two digits, a colon and two
        // digits: "09:41" passes, but "9:41" and "09:41 AM" do not.
        assertTrue(composeRule.onAllNodes(SemanticsMatcher("HH:mm") {
            it.config.getOrNull(SemanticsProperties.Text)
                ?.any { t -> Regex("\\d\\d:\\d\\d").matches(t.text) } == true
        }).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun cameraLoading_showsTheServersCamerasAndFallsBackWithoutIt() {
        loggedIn()
        text("Camera").performClick()
        text("Nguyễn Huệ - Lê Lợi").assertExists()
        reloadWithoutServer()
        text("Mai Chí Thọ - Võ Nguyên Giáp (Cát Lái cầu A)").assertExists()
        // The server is started again on a free port, so it is running when the rule's after()
        // stops it.
        server.server.start(0)
    }

    @Test
    fun home_variantsShowTheirSectionsAndLinks() {
        loggedIn()
        text("Sự cố gần đây").assertExists()
        text("Mất kết nối · TTH 3.2").performClick()   // not among the fetched cameras: stays
        text("Xin chào, an").assertExists()
        // "A", "B" and "C" switch the home variant. The map search hint confirms that a district
        // tap led to the map.
        text("B").performClick()
        text("Khu vực").assertExists()
        text("Quận 5").assertExists()
        text("Quận 5").performClick()
        waitFor("Tìm camera, tuyến đường...")
        text("Tổng quan").performClick()
        text("C").performClick()
        text("Camera trực tuyến").assertExists()
        assertFalse(shown("Võ Văn Kiệt - Hàm Tử"))   // offline: not among the thumbs
        text("Nguyễn Huệ - Lê Lợi").performClick()
        waitFor("CAM-01 · Quận 1")
        // onFirst takes the first of several matching nodes, where onNodeWithText would fail on
        // more than one.
        composeRule.onAllNodesWithText("←").onFirst().performClick()
        text("Xem tất cả").performClick()
        text("Tìm theo ID, tên, quận...").assertExists()
        text("Tổng quan").performClick()
        text("A").performClick()
        text("Xem tất cả").performClick()
        text("Sự cố & Cảnh báo").assertExists()
    }

    @Test
    fun bottomNav_switchesBetweenTheFiveTabs() {
        loggedIn()
        // Each tab label is paired with a text that only that tab's screen shows.
        listOf(
            "Camera" to "Tìm theo ID, tên, quận...", "Bản đồ" to "Tìm camera, tuyến đường...",
            "Sự cố" to "Sự cố & Cảnh báo", "Tài khoản" to "Đăng xuất", "Tổng quan" to "Xin chào, an",
        ).forEach { (tab, content) ->
            text(tab).performClick()
            text(content).assertExists()
        }
    }

    @Test
    fun cameraList_searchesSwitchesViewsAndOpensTheDetail() {
        loggedIn()
        text("Camera").performClick()
        // The header reads total, warnings and live. The test expects lowercase "quận 1" to match
        // two cameras, and "cam-03" to match one.
        text("8 camera · 0 cảnh báo · 7 live").assertExists()
        val search = composeRule.onAllNodes(hasSetTextAction())[0]
        search.performTextInput("quận 1")
        text("2 camera · 0 cảnh báo · 2 live").assertExists()
        search.performTextReplacement("cam-03")
        text("1 camera · 0 cảnh báo · 0 live").assertExists()
        search.performTextReplacement("Hàm Tử")
        text("CAM-03 · Quận 5").assertExists()
        // "≡" switches to the list rows, whose second line is "id · ip" from CameraListRow instead
        // of the tile's "id · dist".
        text("≡").performClick()
        text("CAM-03 · 127.0.0.3").performClick()
        text("Thông tin").assertExists()
    }

    @Test
    fun map_filtersDotsByTypeAndDistrictAndOpensTheSelectedCamera() {
        loggedIn()
        text("Bản đồ").performClick()
        text("Tất cả · 8").assertExists()
        text("Live · 3").assertExists()
        text("Snapshot · 4").assertExists()
        // findView walks the activity's view tree to reach the osmdroid MapView hosted inside
        // Compose.
        val map = findView(composeRule.activity.window.decorView, MapView::class.java)!!
        val dots = map.overlays.filterIsInstance<DotsOverlay>().single()
        // runOnIdle reads the centre after layout. A tolerance of 1e-3 degrees of latitude is
        // roughly 110 m.
        composeRule.runOnIdle {                          // the median camera position
            assertEquals(10.78954, map.mapCenter.latitude, 1e-3)
            assertEquals(106.69920, map.mapCenter.longitude, 1e-3)
        }
        // The point is projected to screen pixels with the map's current projection, and an
        // ACTION_UP event is handed straight to the dots overlay; the Boolean result says whether
        // a visible dot took the tap.
        fun tap(lat: Double, lon: Double): Boolean {
            var hit = false
            composeRule.runOnIdle {
                val pt = map.projection.toPixels(GeoPoint(lat, lon), null)
                hit = dots.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pt.x.toFloat(), pt.y.toFloat(), 0), map)
            }
            composeRule.waitForIdle()
            return hit
        }
        // With only dead cameras shown, a tap on live CAM-01 misses. With the Quận 3 group it
        // still misses, while CAM-02 opens a card showing "Snapshot" and "5s".
        text("Dead · 1").performClick()
        assertFalse(tap(10.77401, 106.70329))            // CAM-01 is live
        text("Tất cả · 8").performClick()
        text("Nhóm ▾").performClick()
        text("Tất cả nhóm").assertExists()
        text("Quận 3").performClick()
        text("Quận 3 ▾").assertExists()
        assertFalse(tap(10.77401, 106.70329))
        assertTrue(tap(10.78954, 106.69512))             // CAM-02, Quận 3
        text("CAM-02 · Quận 3").assertExists()
        text("Snapshot").assertExists()
        text("5s").assertExists()
        // "✕" closes the card; tapping again reopens it, and "Toàn màn hình" leads on to the
        // detail screen.
        text("✕").performClick()
        assertFalse(shown("CAM-02 · Quận 3"))
        assertTrue(tap(10.78954, 106.69512))
        text("Toàn màn hình").performClick()
        text("Thông tin").assertExists()
    }

    @Test
    fun incidents_listOfflineBeforeWarningAndShowAllClear() {
        loggedIn()
        // The fallback list gives six pending incidents. Comparing the y positions in root checks
        // that every offline row sits above the warning rows.
        val model = reloadWithoutServer()
        text("Sự cố").performClick()
        text("6 sự cố đang chờ xử lý").assertExists()
        val lastOffline = text("TTH 21.3 · Quận Thủ Đức").fetchSemanticsNode().positionInRoot.y
        val firstWarning = text("TTH 4.2 · Quận 2").fetchSemanticsNode().positionInRoot.y
        assertTrue(lastOffline < firstWarning)
        composeRule.onAllNodesWithText("Xem camera").onFirst().performClick()
        text("TTH 3.2 · Quận 2").assertExists()
        text("Thông tin").assertExists()
        composeRule.onAllNodesWithText("←").onFirst().performClick()
        // A one-camera file with status "live" should leave no incidents. serve restarts the
        // server on it and updates ioc.server before the reload.
        val data = File(tmp.root, "ok.json")
        data.writeText("""[{"id": "OK-1", "name": "Một", "status": "live"}]""")
        server.serve(data.toPath())
        composeRule.runOnIdle { model.loadCameras() }
        waitFor("1 cams")
        text("Sự cố").performClick()
        text("Không có sự cố").assertExists()
        text("✅ Tất cả camera đang hoạt động bình thường").assertExists()
    }

    @Test
    fun cameraDetail_pausesGoesFullscreenAndClampsZoomOnPtzCamerasOnly() {
        loggedIn()
        openCamera("CAM-01", "Nguyễn Huệ - Lê Lợi")
        // Zoom stays at 1.0× when "－" is pressed at the bottom, and eleven "＋" taps stop at 10.0×.
        text("－").performClick()
        text("1.0×").assertExists()
        repeat(11) { text("＋").performClick() }
        text("10.0×").assertExists()
        text("⏸").performClick()
        text("▶").assertExists()
        text("⤢").performClick()
        // "⤢" asks for sensor landscape and "✕" resets the orientation to unspecified; runOnIdle
        // reads requestedOrientation on the main thread.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, composeRule.runOnIdle { composeRule.activity.requestedOrientation })
        text("✕").performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, composeRule.runOnIdle { composeRule.activity.requestedOrientation })
        text("Thông tin").performClick()
        // These are the info tab values expected for CAM-01.
        listOf("Quận 1", "127.0.0.1", "Có", "90°", "10.77401, 106.70329", "Trực tuyến")
            .forEach { text(it).assertExists() }
        text("Sự kiện").performClick()
        text("Vượt đèn đỏ").assertExists()
        composeRule.onAllNodesWithText("←").onFirst().performClick()
        openCamera("CAM-02", "Điện Biên Phủ - Hai Bà Trưng")
        // CAM-02 has no PTZ, so the notice is shown and "＋" is disabled.
        text("Camera này không hỗ trợ PTZ. Điều khiển sẽ bị vô hiệu hoá.").assertExists()
        text("＋").assertIsNotEnabled()
    }

    @Test
    fun account_showsTheUsernameAndLogsOut() {
        loggedIn()
        text("Tài khoản").performClick()
        // "an" is the default name used by login.
        text("an").assertExists()
        text("Đăng xuất").performClick()
        text("Đăng nhập").assertExists()
    }
}
