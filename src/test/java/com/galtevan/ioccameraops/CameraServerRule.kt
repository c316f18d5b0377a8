package com.galtevan.ioccameraops

import cameraserver.CameraServer
import java.nio.file.Path
import java.nio.file.Paths
import org.junit.rules.ExternalResource

/** Runs the camera-server stand-in from stubs/ on a free loopback port and points the app at it. */
class CameraServerRule(private val data: Path = Paths.get("stubs/camera-server/cameras.json")) : ExternalResource() {
    lateinit var server: CameraServer

    override fun before() {
        server = CameraServer(data)
        System.setProperty("ioc.server", server.start(0))
    }

    /** Restarts the stand-in on another data file (a missing one answers 404) and returns its base. */
    fun serve(data: Path): String {
        server.stop()
        server = CameraServer(data)
        return server.start(0).also { System.setProperty("ioc.server", it) }
    }

    override fun after() {
        server.stop()
        System.clearProperty("ioc.server")
    }
}
