// Stand-in for the customised red5 RTMP client the live classes call: connects to an application on a server,
// sends calls by name, and hands every call the server makes (and the connect answer, as "connect") to the connect
// callback; a lost or refused link arrives there as a call named "Exception" with no arguments.
package org.red5.server.net.rtmp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

public class RTMPClient {
    private volatile RTMPConnection connection;
    private volatile boolean closed;
    private boolean encrypted;
    private int transactionId = 1;

    public Map<String, Object> makeDefaultConnectionParams(String server, int port, String application) {
        return makeDefaultConnectionParams(server, port, application, "rtmp");
    }

    public Map<String, Object> makeDefaultConnectionParams(String server, int port, String application, String protocol) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", application);
        params.put("tcUrl", protocol + "://" + server + ":" + port + "/" + application);
        params.put("flashVer", "WIN 11,2,202,235");
        params.put("objectEncoding", 0);
        return params;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void connect(String server, int port, Map<String, Object> connectionParams, IPendingServiceCallback callback) {
        connect(server, port, connectionParams, callback, null);
    }

    public void connect(final String server, final int port, final Map<String, Object> connectionParams,
                        final IPendingServiceCallback callback, final Object[] args) {
        closed = false;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(server, port), 10000);
                    connection = new RTMPConnection(socket);
                    Map<String, Object> command = new HashMap<>(connectionParams);
                    command.put("encrypted", encrypted);
                    List<Object> connect = new ArrayList<>(Arrays.asList("connect", 1, command));
                    if (args != null) {
                        connect.addAll(Arrays.asList(args));
                    }
                    connection.write(connect);
                    while (!closed) {
                        List<Object> message = connection.read();
                        String name = String.valueOf(message.get(0));
                        Object[] arguments = message.size() > 3 ? message.subList(3, message.size()).toArray() : new Object[0];
                        if ("_result".equals(name)) {
                            callback.resultReceived(new Call("connect", arguments));
                        } else if ("_error".equals(name)) {
                            throw new IOException("connect refused");
                        } else {
                            callback.resultReceived(new Call(name, arguments));
                        }
                    }
                } catch (IOException e) {
                    RTMPConnection link = connection;
                    if (link != null) {
                        link.close();
                    }
                    if (!closed) {
                        callback.resultReceived(new Call("Exception", null));
                    }
                }
            }
        }, "RTMPClient " + server + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The callback is ignored in this stub, so no answer to the call ever reaches it. The red5
     * client calls it back when the server's result arrives.
     */
    public void invoke(String method, Object[] params, IPendingServiceCallback callback) {
        RTMPConnection link = connection;
        if (link == null) {
            return;
        }
        List<Object> message = new ArrayList<>(Arrays.asList(method, ++transactionId, null));
        if (params != null) {
            message.addAll(Arrays.asList(params));
        }
        try {
            link.write(message);
        } catch (IOException e) {
            link.close();
        }
    }

    public void disconnect() {
        closed = true;
        RTMPConnection link = connection;
        if (link != null) {
            link.close();
        }
    }

    public RTMPConnection getConnection() {
        return connection;
    }

    private static class Call implements IPendingServiceCall {
        private final String name;
        private final Object[] arguments;

        Call(String name, Object[] arguments) {
            this.name = name;
            this.arguments = arguments;
        }

        @Override
        public String getServiceMethodName() {
            return name;
        }

        @Override
        public Object[] getArguments() {
            return arguments;
        }
    }
}
