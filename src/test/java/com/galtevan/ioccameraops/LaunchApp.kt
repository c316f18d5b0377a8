package com.galtevan.ioccameraops

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`): starts the camera-server stand-in, launches
 * MainActivity as Android does and shows its first screen, then logs in as a user would and opens
 * the camera list. Each screen's text is printed and its picture written to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(CameraServerRule()).around(composeRule)

    private fun screen(name: String) {
        repeat(10) { composeRule.waitForIdle(); Thread.sleep(200) }
        println(composeRule.onRoot(useUnmergedTree = true).printToString(maxDepth = 50))
        val view = composeRule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen-$name.png")
    }

    @Test
    fun launch() {
        screen("login")
        composeRule.onAllNodes(hasSetTextAction())[0].performTextInput(System.getProperty("ioc.user", "vanhanh"))
        composeRule.onAllNodes(hasSetTextAction())[1].performTextInput("matkhau")
        composeRule.onNodeWithText("Đăng nhập").performClick()
        composeRule.onNodeWithText("Camera").performClick()
        screen("cameras")
    }
}
