// Stand-in for the red5 client library's callback: every server call reaches it by method name.
package org.red5.server.service;

public interface IPendingServiceCallback {
    void resultReceived(IPendingServiceCall call);
}
