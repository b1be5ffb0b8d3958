// Stand-in for the red5 client library's call as the client sees it: a method name and its arguments.
package org.red5.server.service;

public interface IPendingServiceCall {
    String getServiceMethodName();

    Object[] getArguments();
}
