package com.galtevan.ioccameraops

import android.app.Application
import coil.Coil
import coil.ImageLoader
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * Application class — sets up a tuned Coil singleton.
 *
 * Key tuning points:
 *  - limited concurrent requests per host and overall
 *  - crossfade: smooth image transitions
 */
class IOCApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // At most 4 concurrent calls per host and 16 overall; extra image requests wait in the
        // dispatcher queue.
        val dispatcher = Dispatcher().apply {
            maxRequestsPerHost = 4
            maxRequests = 16
        }
        val okHttp = OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .dispatcher(dispatcher)
            .build()

        val loader = ImageLoader.Builder(this)
            .okHttpClient(okHttp)
            .crossfade(true)
            .build()

        // Installs this as the process-wide default loader for Coil.
        Coil.setImageLoader(loader)
    }
}
