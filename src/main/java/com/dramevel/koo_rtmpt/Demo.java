/*
 * Shows the intended chaining: build a client from a chat-message callback, cast it to
 * ChatConnectClient, and read its method-name map.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;

import java.util.Map;

public class Demo {

    private void main() {
        // The cast holds only if build() picks ChatConnectClient for this callback.
        ChatConnectClient chatConnectClient = (ChatConnectClient) ChatConnectClient.builder().param("", "").connectMsg(new IConnectChatMsg() {
            @Override
            public void chatMsg(String userName, String userId, String userType, String chatMsg, int userIdType, String sendTime) {

            }

            @Override
            public void chatLoginSuccess() {

            }

            @Override
            public void chatLoginError() {

            }
        }).build();
        Map<String, String> connectMethodMap = chatConnectClient.getConnectMethodMap();
    }

}
