// STAND-IN for the traffic-camera server, not the real one: JDK only, on loopback. It serves
// GET /cameras.json from a data file (its own base address put where the file says {{BASE}}),
// renders a JPEG for GET /snapshot/<id>.jpg (the id and the time now, so each refresh is a new
// frame), answers 404 to anything else, streams included, and prints each request it serves.
package cameraserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import javax.imageio.ImageIO;

public final class CameraServer {
    private final Path data;
    private HttpServer server;

    /** data: the cameras.json to serve; stubs/camera-server/cameras.json is the shipped one. */
    public CameraServer(Path data) {
        this.data = data;
    }

    /** Starts on loopback at port (0 for a free one) and returns the base address. */
    public String start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return base();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("camera-server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        int code = 200;
        String type;
        byte[] body;
        if (path.equals("/cameras.json") && Files.isRegularFile(data)) {
            type = "application/json";
            body = Files.readString(data).replace("{{BASE}}", base()).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/snapshot/") && path.endsWith(".jpg")) {
            type = "image/jpeg";
            body = snapshot(path.substring("/snapshot/".length(), path.length() - ".jpg".length()));
        } else {
            code = 404;
            type = "text/plain";
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] snapshot(String id) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E3A5F));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(id, 16, 80);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        g.drawString(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")), 16, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
