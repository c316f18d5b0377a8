/*
 * Runs the whole app as one Compose tree, and a single remembered Screen value chooses what to
 * draw. The login callback stores the user name and opens the Main home tab. Tabs and the bottom
 * bar swap the Main tab string, picking a camera opens Detail, and leaving Detail goes back to
 * Home. The camera list and loading flag come from a CameraViewModel and go down to the tab
 * screens, while a coroutine updates the header clock.
 */
package com.galtevan.ioccameraops

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galtevan.ioccameraops.data.CameraViewModel
import com.galtevan.ioccameraops.ui.components.BottomNav
import com.galtevan.ioccameraops.ui.screens.AccountScreen
import com.galtevan.ioccameraops.ui.screens.CameraDetailScreen
import com.galtevan.ioccameraops.ui.screens.CameraListScreen
import com.galtevan.ioccameraops.ui.screens.HomeScreen
import com.galtevan.ioccameraops.ui.screens.HomeVariant
import com.galtevan.ioccameraops.ui.screens.IncidentsScreen
import com.galtevan.ioccameraops.ui.screens.LoginScreen
import com.galtevan.ioccameraops.ui.screens.MapScreen
import com.galtevan.ioccameraops.ui.theme.IOCColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Entry activity: it turns on edge-to-edge drawing and gives the window to IOCApp.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the status and navigation bars; the systemBars insets padding
        // on the root Box in IOCApp keeps controls out from under them.
        enableEdgeToEdge()
        setContent {
            IOCApp()
        }
    }
}

@Composable
fun IOCApp() {
    // Held with remember, not saved state, so it lasts only as long as this composition, and a
    // recreated activity starts again at Login.
    var screen by remember { mutableStateOf<Screen>(Screen.Login) }
    var homeVariant by remember { mutableStateOf(HomeVariant.A) }
    // Set by the login callback and shown by Home and Account; logging out does not clear it, and
    // the next login overwrites it.
    var username by remember { mutableStateOf("") }

    // viewModel() scopes the model to the activity, so the camera list outlives recompositions and
    // configuration changes, unlike the remembered state above.
    val cameraModel: CameraViewModel = viewModel()
    val cameras by cameraModel.cameras.collectAsState()
    val loading by cameraModel.loading.collectAsState()

    // Live clock
    var clockText by remember { mutableStateOf("") }
    // Keyed on Unit, so it starts once when IOCApp enters composition and is cancelled at delay
    // when it leaves. clockText is empty for the first frame. With a 30 s wait the minute shown
    // can lag: after a tick at 10:04:40 the header still reads 10:04 at 10:05:05.
    LaunchedEffect(Unit) {
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        while (true) {
            clockText = fmt.format(Date())
            delay(30000)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(IOCColors.bg)
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        // Binding screen to s gives a value that can be smart-cast per branch, which the delegated
        // var cannot, so s.tab and s.camera are reachable. Closing Detail builds Screen.Main()
        // with its default tab, so it always returns to Home, not to the tab it came from.
        when (val s = screen) {
            is Screen.Login -> LoginScreen { user ->
                username = user
                screen = Screen.Main("home")
            }
            is Screen.Main -> {
                // Stacks the header, the optional variant row, the content and the bottom nav. The
                // content Box has weight(1f), so it takes all height the fixed rows leave and the
                // nav stays at the bottom.
                Column(modifier = Modifier.fillMaxSize()) {
                    // Status bar at top
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(IOCColors.surface)
                            .padding(horizontal = 18.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(clockText, color = IOCColors.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // While the model reports loading, a spinner replaces the count;
                            // otherwise the current list size shows, e.g. "12 cams".
                            if (loading) {
                                CircularProgressIndicator(modifier = Modifier.size(12.dp), color = IOCColors.primary, strokeWidth = 1.5.dp)
                            } else {
                                Text("${cameras.size} cams", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                            }
                            // Fixed glyph; no battery level is read.
                            Text("🔋", fontSize = 12.sp)
                        }
                    }

                    // Variant picker (only on Home tab)
                    if (s.tab == "home") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(IOCColors.surface)
                                .padding(horizontal = 16.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("VARIANT ", color = IOCColors.textMute, fontSize = 9.sp, fontFamily = FontFamily.Monospace)
                            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                                // Each variant is paired with its button label. homeVariant lives
                                // above the when, so the chosen variant stays when the user leaves
                                // Home and comes back.
                                listOf(HomeVariant.A to "A", HomeVariant.B to "B", HomeVariant.C to "C").forEach { (v, label) ->
                                    val selected = homeVariant == v
                                    // Remembered per loop position, and the list is fixed, so each
                                    // button keeps its own source; with indication = null a tap
                                    // shows no ripple.
                                    val interactionSource = remember { MutableInteractionSource() }
                                    Box(
                                        modifier = Modifier
                                            .size(28.dp, 22.dp)
                                            .clip(RoundedCornerShape(4.dp))
                                            .background(if (selected) IOCColors.primary else Color.Transparent)
                                            .clickable(interactionSource = interactionSource, indication = null) { homeVariant = v },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(label, color = if (selected) IOCColors.bg else IOCColors.textDim,
                                            fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                                    }
                                }
                            }
                        }
                    }

                    // Main content
                    Box(modifier = Modifier.weight(1f)) {
                        // Chooses the tab screen by string, and a tab string that matches none of
                        // these cases leaves the content area empty. Tab screens open Detail with
                        // the chosen camera, Home's onNavigate switches tab, and the account
                        // callback returns to Login.
                        when (s.tab) {
                            "home" -> HomeScreen(homeVariant, cameras, username,
                                onNavigate = { screen = Screen.Main(it) },
                                onOpenCamera = { screen = Screen.Detail(it) }
                            )
                            "cameras" -> CameraListScreen(cameras) { screen = Screen.Detail(it) }
                            "map" -> MapScreen(cameras) { screen = Screen.Detail(it) }
                            "incidents" -> IncidentsScreen(cameras) { screen = Screen.Detail(it) }
                            "me" -> AccountScreen(username) { screen = Screen.Login }
                        }
                    }

                    // Bottom nav
                    BottomNav(s.tab) { screen = Screen.Main(it) }
                }
            }
            is Screen.Detail -> CameraDetailScreen(s.camera) { screen = Screen.Main() }
        }
    }
}
