/*
 * Fetches the current song title and station name from an audio stream URL on a background thread
 * and hands them to a listener on the main thread. The request asks for interleaved ICY metadata,
 * and the metadata interval is read from the response headers. When that header is absent, the
 * task rules out playlist content types and then scans the start of the body for a header block.
 * It then skips that many audio bytes, reads one length-prefixed metadata block and extracts
 * StreamTitle from it. Cancellation or detach stops delivery to the listener.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IcyMetadataTask extends AsyncTask {
    /**
     * Set when the stream is given up on: the content is a playlist, no metadata interval is
     * found, or the header scan runs past maxIdleMs.
     */
    private boolean abandoned;
    private MetadataListener listener;
    /**
     * Time limit in milliseconds for the in-body header scan. It is only checked between bytes, so
     * a single blocking read is not cut short.
     */
    private long maxIdleMs;
    private String url;
    private long requestTime;
    private long dataStartTime;

    public IcyMetadataTask(MetadataListener listener, long maxIdleMs) {
        abandoned = false;
        this.listener = listener;
        this.maxIdleMs = maxIdleMs;
    }

    /**
     * Always returns a result object. After an early exit or a caught IOException, its fields keep
     * whatever was filled so far, defaulting to empty strings.
     */
    private MetadataResult fetchMetadata(final String... params) {
        MetadataResult result = new MetadataResult();
        InputStream inputStream = null;
        try {
            url = params[0];
            requestTime = System.currentTimeMillis();

            URL streamUrl = new URL(this.url);
            URLConnection connection = streamUrl.openConnection();
            // Asks the server to interleave metadata blocks into the audio data.
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Accept", "*/*");
            connection.connect();

            Map<String, List<String>> headers = connection.getHeaderFields();
            inputStream = new BufferedInputStream(connection.getInputStream());
            int metadataOffset;

            if (headers.containsKey("icy-name")) {
                result.stationName = headers.get("icy-name").get(0);
            }

            if (headers.containsKey("icy-metaint")) {
                String metaIntStr = headers.get("icy-metaint").get(0);
                metadataOffset = Integer.parseInt(metaIntStr);
            } else {
                // With no interval header, the playlist content-type patterns are gathered so that
                // playlist files are rejected before the body is scanned.
                int regexLen = PlsPlaylist.PATTERNS.size() + M3uPlaylist.PATTERNS.size()
                        + AsxPlaylist.PATTERNS.size() + XspfPlaylist.PATTERNS.size();
                List<String> regexList = new ArrayList<String>(regexLen);
                regexList.addAll(PlsPlaylist.PATTERNS);
                regexList.addAll(M3uPlaylist.PATTERNS);
                regexList.addAll(AsxPlaylist.PATTERNS);
                regexList.addAll(XspfPlaylist.PATTERNS);

                // Content matching one of these patterns is not a stream with ICY metadata
                if (ContentTypeMatcher.matches(connection, regexList)) {
                    abandoned = true;
                    return result;
                }

                // The header block is scanned byte by byte, but the ring keeps only the latest
                // 4096 characters, so a longer block loses its start.
                RingBuffer search = new RingBuffer(4096);
                long startingMs = System.currentTimeMillis();

                int count = 0;
                int c;
                do {
                    c = inputStream.read();
                    if (c == -1) {
                        break;
                    }

                    search.add((char) c);
                    if (search.endsWith("\r\n\r\n")) {
                        break;
                    }

                    if (isCancelled()) {
                        return result;
                    }

                    // Elapsed time is checked roughly every 32768 bytes. A negative delta, from a
                    // clock set back, also counts as a timeout.
                    if (count++ > 32768) {
                        count = 0;
                        long deltaMs = System.currentTimeMillis() - startingMs;
                        if (deltaMs < 0 || deltaMs >= maxIdleMs) {
                            abandoned = true;
                            return result;
                        }
                    }
                } while (true);

                String header = search.toString();
                // The leading CRLF means icy-metaint cannot be the first line of the buffer. For
                // example, "...\r\nicy-metaint: 16000\r\n" yields 16000.
                Pattern pattern = Pattern.compile("\\r\\n(icy-metaint):\\s*(.*)\\r\\n");
                Matcher matcher = pattern.matcher(header);

                if (matcher.find()) {
                    String metaIntStr = matcher.group(2);
                    metadataOffset = Integer.parseInt(metaIntStr);
                } else {
                    metadataOffset = -1;
                }

            }

            if (metadataOffset == -1) {
                abandoned = true;
                return result;
            }

            dataStartTime = System.currentTimeMillis();

            // Until the length byte arrives, len only keeps the loop running through the audio
            // bytes.
            int len = 16 * 255;
            int count = 0;

            StringBuilder buffer = new StringBuilder(len);
            int b;
            do {
                b = inputStream.read();
                if (b == -1) {
                    break;
                }

                count++;
                // Byte metadataOffset+1 is the length in 16-byte units. For example, offset 16000
                // with a length byte of 2 gives len 32, so bytes 16002 to 16033 are collected and
                // the loop ends after 16033. A length byte of 0 ends the loop with an empty
                // string.
                if (count == metadataOffset + 1) {
                    // We've established where the metadata area starts
                    len = 16 * b;
                }
                if (count > metadataOffset + 1 && count <= metadataOffset + 1 + len) {
                    // Zero bytes pad the block up to its 16-byte multiple and are dropped.
                    if (b != 0) {
                        buffer.append((char) b);
                    }
                }
            } while (count <= metadataOffset + len && !isCancelled());

            String metadataStr = buffer.toString();
            Map results = parseMetadata(metadataStr);
            // Only StreamTitle is used, after trimming, and any other keys are ignored.
            if (results.containsKey("StreamTitle")) {
                result.title = (String) results.get("StreamTitle");
                result.title = result.title.trim();
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Splits on ';' and keeps only chunks shaped key='value' with a letters-only key. For example,
     * StreamTitle='A - B';StreamUrl='' gives two entries, the second with an empty value. A
     * repeated key keeps its last value.
     */
    private static Map<String, String> parseMetadata(final String metadataStr) {
        Map results = new HashMap<String, String>();

        String[] chunks = metadataStr.split(";");
        final Pattern parser = Pattern.compile("^([a-zA-Z]+)=\\'(.*)\\'$");

        for (int i = 0; i < chunks.length; i++) {
            Matcher m = parser.matcher(chunks[i]);
            if (m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                results.put(key, value);
            }
        }

        return results;
    }

    /**
     * Drops the listener so a later result is not delivered, while the fetch itself keeps running.
     */
    public final void detach() {
        listener = null;
    }

    public final String getUrl() {
        return (url != null) ? url : "";
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return fetchMetadata((String[]) params);
    }

    @Override
    protected final void onCancelled() {
        // Clears the listener and per-request state so that nothing from this run is reported.
        listener = null;
        url = "";
        dataStartTime = 0;
    }

    @Override
    protected final void onPostExecute(final Object output) {
        MetadataResult result = (MetadataResult) output;

        // Nothing is delivered after cancellation or detach, and a null result is reported as two
        // empty strings.
        if (!isCancelled() && null != listener) {
            if (result != null) {
                listener.onMetadata(result.title, result.stationName);
            } else {
                listener.onMetadata("", "");
            }
        }
    }
}
