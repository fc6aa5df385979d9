// Small stand-in for the Gozirra STOMP client (net.ser1.stomp), written from its callers in this app.
package net.ser1.stomp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reader thread: parses STOMP frames (command line, "key:value" headers, blank line, body up to
 * NUL or content-length) from the stream and hands each to the MessageReceiver. A read failure
 * or end of stream, unless the thread was interrupted, is passed on as an ERROR frame.
 */
public class Receiver extends Thread {
    private final MessageReceiver receiver;
    private final InputStream in;

    public Receiver(MessageReceiver receiver, InputStream in) {
        this.receiver = receiver;
        this.in = new BufferedInputStream(in);
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted() && !receiver.isClosed()) {
                String line = readLine();
                if (line.isEmpty()) continue; // heart-beat EOLs between frames
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(); !h.isEmpty(); h = readLine()) {
                    int i = h.indexOf(':');
                    if (i > 0 && !headers.containsKey(h.substring(0, i))) {
                        headers.put(h.substring(0, i), h.substring(i + 1));
                    }
                }
                String body = readBody(headers.get("content-length"));
                Command command;
                try {
                    command = Command.valueOf(line.trim());
                } catch (IllegalArgumentException unknown) {
                    continue;
                }
                receiver.receive(command, headers, body);
            }
        } catch (Exception e) {
            if (!isInterrupted() && !receiver.isClosed()) {
                receiver.receive(Command.ERROR, null,
                        e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
    }

    private int next() throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException("Connection closed by the server");
        return b;
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int b = next(); b != '\n'; b = next()) buf.write(b);
        String s = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private String readBody(String contentLength) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (contentLength != null) {
            int n = Integer.parseInt(contentLength.trim());
            for (int i = 0; i < n; i++) buf.write(next());
            while (next() != 0) { }
        } else {
            for (int b = next(); b != 0; b = next()) buf.write(b);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
