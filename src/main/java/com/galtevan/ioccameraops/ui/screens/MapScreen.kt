/*
 * Shows the cameras on an osmdroid map with search, district and type filters, plus a detail panel
 * for the selected camera. Filter and selection live in Compose state. Each recomposition
 * recomputes the filtered list, pushes it with the selected id into one shared DotsOverlay, and
 * redraws the single MapView made on first composition. The overlay's callback sets
 * selectedCamera, which adds a panel under the map where a loop bumps CameraFeed's refresh key
 * every fifteen seconds. The osmdroid configuration block runs before the MapView is built because
 * the remember blocks run in source order on first composition.
 */
package com.galtevan.ioccameraops.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.galtevan.ioccameraops.data.Camera
import com.galtevan.ioccameraops.data.CameraType
import com.galtevan.ioccameraops.ui.components.CameraFeed
import com.galtevan.ioccameraops.ui.theme.IOCColors
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * cameras is the full unfiltered list. Type chip counts, districts and the map center all come
 * from it, not from the filtered list. onOpenCamera is called only from the panel's fullscreen
 * button, with the selected camera.
 */
@Composable
fun MapScreen(cameras: List<Camera>, onOpenCamera: (Camera) -> Unit) {
    val context = LocalContext.current
    var selectedCamera by remember { mutableStateOf<Camera?>(null) }
    // Filter/search
    var typeFilter by remember { mutableStateOf("all") }  // "all"|"live"|"snapshot"|"dead"
    // The district filter and list visibility are kept as MutableState holders, not just delegated
    // values, so the same holders can be handed to MapDistrictItem below and written from there.
    val distFilterState = remember { mutableStateOf("all") }
    var distFilter by distFilterState
    var searchQuery by remember { mutableStateOf("") }
    val showListState = remember { mutableStateOf(false) }
    var showList by showListState

    // Configure osmdroid
    remember {
        // Runs once per composition lifetime. It sets the user agent sent with tile requests to
        // the package name and puts osmdroid's cache under the app's files directory before the
        // MapView below is constructed.
        Configuration.getInstance().apply {
            userAgentValue = context.packageName
            osmdroidBasePath = context.filesDir
        }
    }

    // Collect unique districts
    val districts = remember(cameras) {
        // "all" is prepended as index 0. Cameras with an empty district are dropped, and
        // duplicates are collapsed and sorted, so ["B","","A","B"] gives ["all","A","B"].
        listOf("all") + cameras.map { it.dist }.filter { it.isNotEmpty() }.distinct().sorted()
    }

    // Filtered cameras
    val filtered = remember(cameras, typeFilter, distFilter, searchQuery) {
        // All three conditions must hold. The type check relies on enum names lowercasing to the
        // chip keys "live", "snapshot" and "dead". Search is case-insensitive over name, id and
        // district, and an empty query passes every camera.
        cameras.filter { c ->
            (typeFilter == "all" || c.camType.name.lowercase() == typeFilter) &&
            (distFilter == "all" || c.dist == distFilter) &&
            (searchQuery.isEmpty() || c.name.contains(searchQuery, true) || c.id.contains(searchQuery, true) || c.dist.contains(searchQuery, true))
        }
    }

    // Map center from cameras with GPS
    val withCoords = remember(cameras) { cameras.filter { it.lat != 0.0 && it.lon != 0.0 } }
    // A camera is excluded from centering if either coordinate is exactly 0.0. Latitude and
    // longitude medians are taken separately, using the upper middle for even counts: lats
    // [1,2,3,4] pick index 2, i.e. 3. The result may match no single camera. Fallback coordinates
    // are used when no camera has coordinates.
    val centerLat = remember(withCoords) {
        withCoords.map { it.lat }.sorted().let { if (it.isEmpty()) 10.78 else it[it.size / 2] }
    }
    val centerLon = remember(withCoords) {
        withCoords.map { it.lon }.sorted().let { if (it.isEmpty()) 106.7 else it[it.size / 2] }
    }

    // Single reusable overlay, updated on every recomposition
    val dotsOverlay = remember { DotsOverlay() }

    // Create MapView once, keep alive across recompositions
    val mapView = remember {
        // Created with no remember key, so it survives recompositions and keeps its pan and zoom.
        // The overlay is added exactly once here. onResume at creation pairs with onPause in the
        // DisposableEffect below.
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            isTilesScaledToDpi = true
            overlays.add(dotsOverlay)
            onResume()
        }
    }

    // Update dots every recompose — no overlay add/remove
    dotsOverlay.update(filtered, selectedCamera?.id) { cam ->
        selectedCamera = cam
    }
    // Called on every recomposition, even when the filtered list is unchanged, so the overlay
    // always reflects the current filter and selection.
    mapView.invalidate()

    // Recenter whenever the computed center changes
    LaunchedEffect(centerLat, centerLon) {
        // Zoom is reset to 13 along with the center, so any user zoom is lost whenever the camera
        // set changes the computed median.
        mapView.controller.setZoom(13.0)
        mapView.controller.setCenter(GeoPoint(centerLat, centerLon))
    }

    // Pause the map when the screen leaves composition
    DisposableEffect(Unit) {
        onDispose {
            // Runs only when MapScreen leaves composition, since the Unit key never changes.
            mapView.onPause()
        }
    }

    // The map and the selected-camera panel both use weight 1f. With a selection they split the
    // height left under the bars equally; without one, the map takes all of it.
    Column(Modifier.fillMaxSize().background(IOCColors.bg)) {
        // ── Search + Filter bar ────────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth()
                .background(IOCColors.surface)
                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Search field
            Row(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(IOCColors.bg)
                    .border(1.dp, IOCColors.border, RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("🔍", fontSize = 14.sp)
                // The placeholder is drawn in the decoration box only while the query is empty,
                // and inner() is called after it so typed text draws on top.
                BasicTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = TextStyle(color = IOCColors.text, fontSize = 13.sp),
                    decorationBox = { inner ->
                        if (searchQuery.isEmpty()) Text("Tìm camera, tuyến đường...", color = IOCColors.textDim, fontSize = 13.sp)
                        inner()
                    }
                )
                // The clear button exists only while there is text. Clearing recomputes the
                // filtered list with the search condition passing every camera.
                if (searchQuery.isNotEmpty()) {
                    Text("✕", color = IOCColors.textDim, fontSize = 13.sp, modifier = Modifier.clickable { searchQuery = "" })
                }
            }

            // District filter dropdown toggle
            Box(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (distFilter != "all") IOCColors.primary.copy(0.2f) else IOCColors.bg)
                    .border(1.dp, if (distFilter != "all") IOCColors.primary else IOCColors.border, RoundedCornerShape(8.dp))
                    .clickable { showList = !showList }
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                // The selected district name is cut to its first 12 characters to keep the toggle
                // narrow. Its highlight colors follow the same "all" test as the background and
                // border.
                Text(if (distFilter == "all") "Nhóm ▾" else "${distFilter.take(12)} ▾",
                    color = if (distFilter != "all") IOCColors.primary else IOCColors.textDim, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }

        // Type filter chips
        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Counts are taken from the full list, so they do not shrink when a district or search
            // filter is active. Each chip key must match a lowercased CameraType name for the
            // filter above to work.
            listOf(
                Triple("all","Tất cả · ${cameras.size}",IOCColors.primary),
                Triple("live","Live · ${cameras.count{it.camType==CameraType.LIVE}}",Color(0xFF22C55E)),
                Triple("snapshot","Snapshot · ${cameras.count{it.camType==CameraType.SNAPSHOT}}",Color(0xFFF97316)),
                Triple("dead","Dead · ${cameras.count{it.camType==CameraType.DEAD}}",IOCColors.err)
            ).forEach { (v, l, col) ->
                val sel = typeFilter == v
                Box(
                    Modifier.clip(RoundedCornerShape(100.dp))
                        .background(if (sel) col.copy(0.2f) else IOCColors.surface)
                        .border(1.dp, if (sel) col else IOCColors.borderSoft, RoundedCornerShape(100.dp))
                        .clickable { typeFilter = v }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) { Text(l, color = if (sel) col else IOCColors.textDim, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
            }
        }

        // Dropdown list for district selector
        if (showList) {
            // Capped at 200dp and placed in the Column flow, so while open it pushes the map down
            // rather than overlaying it.
            LazyColumn(
                Modifier.fillMaxWidth().heightIn(max = 200.dp)
                    .background(IOCColors.surface).border(1.dp, IOCColors.border)
            ) {
                // Items are built by index into districts, with index 0 being "all". The cameras
                // list is passed as well as the two state holders.
                items(districts.size) { index ->
                    with(MapDistrictItem(districts, distFilterState, showListState, cameras)) { Item(index) }
                }
            }
        }

        // ── Map ────────────────────────────────────────────────────────────
        AndroidView(
            factory = { mapView },
            modifier = Modifier.weight(1f).fillMaxWidth()
        )

        // ── Selected camera panel ──────────────────────────────────────────
        selectedCamera?.let { cam ->
            Column(
                Modifier.weight(1f).fillMaxWidth()
                    .background(IOCColors.surface)
                    .border(1.dp, IOCColors.border)
            ) {
                // The when has no else branch, so a new CameraType value will not compile until it
                // is handled here and in the label below.
                val statusColor = when (cam.camType) {
                    CameraType.LIVE -> Color(0xFF22C55E)
                    CameraType.SNAPSHOT -> Color(0xFFF97316)
                    CameraType.DEAD -> IOCColors.err
                }
                // Header row
                Row(
                    Modifier.fillMaxWidth().background(IOCColors.bg).padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(cam.name, color = IOCColors.text, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("${cam.id} · ${cam.dist}", color = IOCColors.textDim, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                            Box(Modifier.size(6.dp).clip(RoundedCornerShape(3.dp)).background(statusColor))
                            Text(when (cam.camType) { CameraType.LIVE -> "Live"; CameraType.SNAPSHOT -> "Snapshot"; CameraType.DEAD -> "Mất kết nối" },
                                color = statusColor, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                            // The PTZ badge appears only for cameras whose ptz flag is set.
                            if (cam.ptz) Text("PTZ", color = IOCColors.primary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    // Fullscreen + close actions
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.clip(RoundedCornerShape(6.dp))
                                .background(IOCColors.primary)
                                .clickable { onOpenCamera(cam) }
                                .padding(horizontal = 10.dp, vertical = 6.dp)
                        ) {
                            Text("Toàn màn hình", color = IOCColors.bg, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        }
                        // Clearing the selection removes the panel, which also cancels the refresh
                        // loop below.
                        Text("✕", color = IOCColors.textDim, fontSize = 18.sp,
                            modifier = Modifier.clickable { selectedCamera = null }.padding(4.dp))
                    }
                }
                // Video feed, reloaded each time the countdown runs out
                Box(Modifier.fillMaxSize().clip(RoundedCornerShape(0.dp))) {
                    // Both counters are keyed on cam.id, so picking another camera restarts them
                    // at 5 and 1 and relaunches the effect.
                    var retryCountdown by remember(cam.id) { mutableIntStateOf(5) }
                    var refreshKey by remember(cam.id) { mutableIntStateOf(1) }
                    LaunchedEffect(cam.id) {
                        while (true) {
                            retryCountdown = 5
                            // Each tick waits 3 seconds, so the label shows 5, 4, 3, 2, 1 for 3
                            // seconds each. After the fifth tick it reaches 0, the key is bumped,
                            // and the next pass resets it to 5 almost at once. A full cycle is 15
                            // seconds.
                            repeat(5) { delay(3000); retryCountdown-- }
                            refreshKey += 1
                        }
                    }
                    CameraFeed(cam, modifier = Modifier.fillMaxSize(), hideOverlay = true, refreshKey = refreshKey)
                    // Countdown — bottom right, subtle
                    Box(
                        Modifier.align(Alignment.BottomEnd).padding(8.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color.Black.copy(alpha = 0.55f))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        // Turns the error color only for the last value, 1, during the final 3
                        // seconds before the key changes.
                        Text("${retryCountdown}s",
                            color = if (retryCountdown <= 1) IOCColors.err else Color.White,
                            fontSize = 13.sp, fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace)
                    }
                }
            }
        }
    }
}
