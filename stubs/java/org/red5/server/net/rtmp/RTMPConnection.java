// Stand-in for the red5 client library's connection: one TCP link carrying AMF0 command messages, each framed as
// RTMP message type 20 with a 3-byte body length (no handshake, chunking or RTMPE in this stand-in).
package org.red5.server.net.rtmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.red5.io.amf.Amf0;

public class RTMPConnection {
    private static final int COMMAND_AMF0 = 20;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public RTMPConnection(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }

    /** Writes one command: name, transaction id, command object, then the arguments. */
    public synchronized void write(List<Object> values) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        for (Object value : values) {
            Amf0.write(data, value);
        }
        out.writeByte(COMMAND_AMF0);
        int length = body.size();
        out.writeByte(length >> 16);
        out.writeShort(length & 0xffff);
        body.writeTo(out);
        out.flush();
    }

    /** Reads one command as its list of values; IOException when the link is gone. */
    public List<Object> read() throws IOException {
        int type = in.readUnsignedByte();
        int length = (in.readUnsignedByte() << 16) | in.readUnsignedShort();
        byte[] body = new byte[length];
        in.readFully(body);
        if (type != COMMAND_AMF0) {
            throw new IOException("message type " + type);
        }
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
        List<Object> values = new ArrayList<>();
        while (data.available() > 0) {
            values.add(Amf0.read(data));
        }
        return values;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
