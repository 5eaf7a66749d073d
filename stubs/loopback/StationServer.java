/*
 * Serves fixed test content over loopback HTTP: an accept thread hands each connection to its own
 * daemon thread, which reads the request line and headers, answers one path and closes the socket.
 * stop() and each connection's finally block share the connections set, while /stream and /7.html
 * share the listener counts under the server's own lock.
 */
package loopback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the remote station and servers the app's remote tracks come from: a small HTTP
 * server on 127.0.0.1 (port 8291 unless given) that serves
 * /remote.ogg (an audio file), /playlist.m3u (a playlist naming tracks on this server),
 * /stream (a live ICY stream that interleaves StreamTitle metadata when asked with
 * "Icy-MetaData: 1", and ends by itself after STREAM_SECONDS) and /7.html (the SHOUTcast v1 status
 * line: listeners,status,peak,max,unique,bitrate,songtitle).
 * Start: mvn -q compile exec:java -Dexec.mainClass=loopback.StationServer [-Dexec.arguments=PORT]
 */
public final class StationServer {
    public static final String[] TITLES = {"Loopback Band - First Light", "Loopback Band - Second Wind", "Loopback Band - Third Rail"};
    static final String AUDIO_FILE = "src/main/assets/Audio83291/playlist_513007_530702_83291/track2.ogg";
    static final int METAINT = 8000;
    static final int BITRATE = 64;
    static final int MAX_LISTENERS = 32;
    static final int SONG_SECONDS = 60;
    static final int STREAM_SECONDS = 300;

    private final ServerSocket serverSocket;
    private final int port;
    private final byte[] audio;
    private final long startTime;
    private final Set<Socket> connections = new HashSet<Socket>();
    private final Set<InetAddress> listenerAddresses = new HashSet<InetAddress>();
    private int listeners;
    private int peakListeners;

    private StationServer(int port) throws IOException {
        this.port = port;
        audio = Files.readAllBytes(Paths.get(AUDIO_FILE));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        startTime = System.currentTimeMillis();
    }

    public static StationServer start(int port) throws IOException {
        final StationServer server = new StationServer(port);
        Thread acceptThread = new Thread(new Runnable() {
            public void run() {
                server.acceptConnections();
            }
        }, "StationServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8291;
        start(port);
        System.out.println("Station on http://127.0.0.1:" + port + "/ (remote.ogg, playlist.m3u, stream, 7.html)");
        Thread.currentThread().join();
    }

    /**
     * Closes the listening socket and every open connection, which ends their threads.
     */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        synchronized (connections) {
            for (Socket socket : connections) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
            connections.clear();
        }
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        handle(socket);
                    }
                }, "StationServer-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            boolean wantsMetadata = false;
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("icy-metadata:") && line.substring(13).trim().equals("1")) {
                    wantsMetadata = true;
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            OutputStream out = socket.getOutputStream();
            if (path.equals("/remote.ogg")) {
                send(out, "200 OK", "audio/ogg", audio);
            } else if (path.equals("/playlist.m3u")) {
                String m3u = "#EXTM3U\n#EXTINF:3,Loopback Song\nhttp://127.0.0.1:" + port + "/remote.ogg\n"
                        + "#EXTINF:-1,Loopback Radio\nhttp://127.0.0.1:" + port + "/stream\n";
                send(out, "200 OK", "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/7.html")) {
                String status;
                synchronized (this) {
                    // The second field is written as a fixed 1, whereas a SHOUTcast v1 server uses
                    // it to report whether a source is connected.
                    status = listeners + ",1," + peakListeners + "," + MAX_LISTENERS + "," + listenerAddresses.size()
                            + "," + BITRATE + "," + currentTitle();
                }
                send(out, "200 OK", "text/html", ("<html><body>" + status + "</body></html>").getBytes(StandardCharsets.ISO_8859_1));
            } else if (path.equals("/stream")) {
                stream(socket, out, wantsMetadata);
            } else {
                send(out, "404 Not Found", "text/plain", "Not found".getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
            synchronized (connections) {
                connections.remove(socket);
            }
        }
    }

    private static void send(OutputStream out, String status, String contentType, byte[] body) throws IOException {
        String headers = "HTTP/1.0 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /**
     * The song on air changes every SONG_SECONDS since the server started.
     */
    private String currentTitle() {
        return TITLES[(int) ((System.currentTimeMillis() - startTime) / 1000 / SONG_SECONDS) % TITLES.length];
    }

    /**
     * Sends the audio file over and over at about BITRATE kbit/s. With metadata asked for, every
     * METAINT audio bytes are followed by a length byte and StreamTitle='...'; padded with NULs to
     * 16 times that length.
     */
    private void stream(Socket socket, OutputStream out, boolean wantsMetadata) throws IOException {
        String headers = "HTTP/1.0 200 OK\r\nContent-Type: audio/ogg\r\nicy-name: Loopback Radio\r\nicy-br: " + BITRATE + "\r\n"
                + (wantsMetadata ? "icy-metaint: " + METAINT + "\r\n" : "") + "Connection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        synchronized (this) {
            listeners++;
            peakListeners = Math.max(peakListeners, listeners);
            listenerAddresses.add(socket.getInetAddress());
        }
        try {
            int offset = 0;
            long end = System.currentTimeMillis() + STREAM_SECONDS * 1000L;
            while (System.currentTimeMillis() < end) {
                byte[] chunk = new byte[METAINT];
                for (int i = 0; i < chunk.length; i++) {
                    // Unlike a live station, the audio is the same file repeated, with offset
                    // wrapping to zero at its end, and pacing comes only from the sleep below:
                    // 8000 * 8 / 64 gives 1000 ms after each 8000-byte chunk.
                    chunk[i] = audio[offset];
                    offset = (offset + 1) % audio.length;
                }
                out.write(chunk);
                if (wantsMetadata) {
                    byte[] text = ("StreamTitle='" + currentTitle() + "';").getBytes(StandardCharsets.ISO_8859_1);
                    int blocks = (text.length + 15) / 16;
                    byte[] metadata = new byte[1 + blocks * 16];
                    metadata[0] = (byte) blocks;
                    System.arraycopy(text, 0, metadata, 1, text.length);
                    out.write(metadata);
                }
                out.flush();
                try {
                    Thread.sleep(METAINT * 8L / BITRATE);
                } catch (InterruptedException e) {
                    return;
                }
            }
        } finally {
            synchronized (this) {
                listeners--;
            }
        }
    }
}
