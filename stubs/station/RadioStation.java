/*
 * Stand-in for the internet radio stations that the app's data names (their example hosts can't be
 * reached from here): a loopback HTTP server that answers every stream path with an endless
 * 128 kbit/s MP3 stream of silent frames. A client that sends "Icy-MetaData: 1" gets an ICY
 * metadata block every META_INTERVAL audio bytes, with "StreamTitle='artist - title';" and
 * "StreamUrl='cover url';" of what the station is playing. It also takes requests sent to it as an
 * HTTP proxy (absolute urls), so a run or test points the example hosts at it with the JVM's
 * http.proxyHost and http.proxyPort settings. Image paths (the covers its metadata names) get a
 * 64x64 PNG of one colour, which the path picks. Run it alone with
 * `java station.RadioStation [port]`.
 */
package station;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

public final class RadioStation implements Closeable {
    public static final int META_INTERVAL = 8192;
    private static final int BYTES_PER_SECOND = 16000;
    // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, no padding: 417-byte frames; all-zero side info decodes to silence.
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private final ServerSocket server;
    private volatile String nowPlaying = "";

    public RadioStation(int port) throws IOException {
        server = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "radio-station");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * What the station plays from now on; its listeners get it in their next metadata block.
     */
    public void setNowPlaying(String artist, String title, String coverUrl) {
        nowPlaying = "StreamTitle='" + artist + " - " + title + "';StreamUrl='" + coverUrl + "';";
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread client = new Thread(() -> serve(socket), "radio-listener");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            boolean wantsMetadata = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                wantsMetadata |= line.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1");
            }
            OutputStream out = s.getOutputStream();
            String path = requestLine == null ? "" : requestLine.split(" ")[1].replaceFirst("^[a-z]+://[^/]+", "");
            if (path.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                BufferedImage cover = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = cover.getGraphics();
                graphics.setColor(new Color(path.hashCode() & 0xFFFFFF));
                graphics.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(cover, "png", png);
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size() + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                png.writeTo(out);
                return;
            }
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: " + path + "\r\n"
                    + (wantsMetadata ? "icy-metaint: " + META_INTERVAL + "\r\n" : "") + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            stream(out, wantsMetadata);
        } catch (IOException e) {
            // The listener went away.
        }
    }

    private void stream(OutputStream out, boolean withMetadata) throws IOException {
        int frameOffset = 0;
        String lastSent = "";
        while (true) {
            byte[] chunk = new byte[META_INTERVAL];
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = FRAME[frameOffset];
                frameOffset = (frameOffset + 1) % FRAME.length;
            }
            out.write(chunk);
            if (withMetadata) {
                String current = nowPlaying;
                // A block of length 0 says that nothing has changed.
                byte[] text = current.equals(lastSent) ? new byte[0] : current.getBytes(StandardCharsets.UTF_8);
                lastSent = current;
                int blocks = (text.length + 15) / 16;
                byte[] meta = new byte[1 + blocks * 16];
                meta[0] = (byte) blocks;
                System.arraycopy(text, 0, meta, 1, text.length);
                out.write(meta);
            }
            out.flush();
            try {
                Thread.sleep(1000L * META_INTERVAL / BYTES_PER_SECOND);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        RadioStation station = new RadioStation(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        station.setNowPlaying("Live", "On air", "");
        System.out.println("Radio station stand-in on 127.0.0.1:" + station.getPort());
        Thread.currentThread().join();
    }
}
