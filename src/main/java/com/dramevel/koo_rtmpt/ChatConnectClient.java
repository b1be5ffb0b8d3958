/*
 * Chat connection built on the inherited RTMPT client: it sends the user's login info on connect,
 * turns server-invoked chat and login calls into IConnectChatMsg callbacks, and builds outgoing
 * text and voice chat messages. Server handlers read the first element of the argument array as a
 * key/value map. Outgoing messages wrap one string map as the single argument to sendRtmptMsg.
 * Every callback is checked for null before use.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class ChatConnectClient extends BaseConnectClient {

    /**
     * Static and shared by all instances; filled once from
     * ConnectParams.getPlayBackMethodNameMap() by the first constructor call.
     */
    public static Map<String, String> rtmptMethohMap = null;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    /**
     * Holds the message callback only when it implements IConnectChatMsg; any other
     * IConnectCallBack becomes null, and chat events are then dropped.
     */
    private final IConnectChatMsg mIConnectCallBack;

    public ChatConnectClient(Map<String, String> params, String ip, int port, String domain, boolean encrypted, IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack mIConnectCallBack) {
        super(params, ip, port, domain, encrypted);
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
        }
        this.mIConnectSuccess = mIConnectSuccess;
        this.mIConnectError = mIConnectError;
        this.mIConnectFailure = mIConnectFailure;
        if (mIConnectCallBack instanceof IConnectChatMsg) {
            this.mIConnectCallBack = (IConnectChatMsg) mIConnectCallBack;
        } else {
            this.mIConnectCallBack = null;
        }
    }

    @Override
    protected void connectSuccess() {
        // Right after connecting, sends UserInfo carrying the inherited loginParams, then reports
        // the connection to the success callback.
        this.sendRtmptMsg("UserInfo", new Object[]{this.loginParams});
        if (mIConnectSuccess != null) {
            mIConnectSuccess.onSuccess();
        }
    }

    @Override
    protected void connectException(String msgStr) {
        // Connection errors reach the error callback with code -1 and the given message.
        if (mIConnectError != null) {
            mIConnectError.onError(-1, msgStr);
        }
    }


    @Override
    protected Map<String, String> getConnectMethodMap() {
        // Supplies the chat method-name table from ConnectParams for this connection.
        return ConnectParams.getChatMethodNameMap();
    }


    //－－－－－－－－－－－－服务端调用方法－－－－－－－－－－－－－－－－－－－

    /**
     * 语音消息通知
     *
     * @param msgList
     */
    public void ServerInvokeChatBCVoiceEx(Object[] msgList) {
        // Voice notifications share the text path, so both reach the same chatMsg callback.
        ServerInvokeChatBCEx(msgList);
    }

    /**
     * 消息通知
     *
     * @param msgList
     */
    public void ServerInvokeChatBCEx(Object[] msgList) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) msgList[0];

        String chatMsg = String.valueOf(map.get("chatMsg"));
        String userName = String.valueOf(map.get("userName"));

        //时间戳为秒，乘以1000后格式化为时间
        String sendTime = String.valueOf(map.get("sendTime"));
        // A value without ':' is taken as Unix seconds and shown as HH:mm:ss in the device's
        // default time zone; a value already containing ':' passes through unchanged. Example:
        // "3661" becomes 3661000 ms, formatted as "01:01:01" when the default zone is UTC. A
        // non-numeric value without ':' throws NumberFormatException from parseLong.
        if (sendTime != null && !sendTime.contains(":")) {
            Long time = new Long(Long.parseLong(sendTime));
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            sendTime = timeFormat.format(time * 1000);
            //验证时间格式是否合法
            try {
                timeFormat.parse(sendTime);
            } catch (Exception e) {
            }
        }

        // A missing or non-numeric userIdType throws NumberFormatException here, before the
        // callback runs.
        int userIdType = Integer.parseInt(String.valueOf(String.valueOf(map.get("userIdType"))));
        String userType = String.valueOf(map.get("userType"));
        String userId = String.valueOf(map.get("userId"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, userIdType, sendTime);
        }
    }

    public void ServerInvokeChatLoginRs(Object[] msgList) {
        // Empty input, a null map or a map without "type" ends silently with no callback.
        if (msgList == null || msgList.length == 0) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> loginInfo = (Map<String, Object>) msgList[0];
        if (loginInfo == null || !loginInfo.containsKey("type")) {
            return;
        }
        String loginResult = String.valueOf(loginInfo.get("type"));

        if (loginResult == null) {
            return;
        }
        // Only a "type" whose text is exactly "1" counts as success; every other value, e.g. "0"
        // or "2", reports a login error.
        if (loginResult.equals("1")) {
            //登陆成功
            if (this.mIConnectCallBack != null) {
                this.mIConnectCallBack.chatLoginSuccess();
            }
        } else {
            //登陆失败
            if (this.mIConnectCallBack != null) {
                this.mIConnectCallBack.chatLoginError();
            }
        }
    }

    //消息重复登录
    public void ServerInvokeChatRepeatLogin(Object[] msgList) {

    }

    //----------------------------------------------------------

    /**
     * 客户端发送消息
     *
     * @param msgStr
     */
    public void ClientInvokeSend(String msgStr, String userId, String user, int userType, int userIdType) {
        // Every value is stored as a string, with ints converted by concatenation and "dev" fixed
        // to "android"; the map is then sent as the one argument of "SendChatEx".
        Map<String, String> map = new ObjectMap<>();
        map.put("userId", userId);
        map.put("userName", user);
        map.put("userType", userType + "");
        map.put("dev", "android");
        map.put("chatMsg", msgStr);
        map.put("userIdType", "" + userIdType);
        this.sendRtmptMsg("SendChatEx", new Object[]{map});
    }

    /**
     * 客户端发送语音消息消息
     *
     * @param msgStr
     */
    public void ClientInvokeVoiceSend(String msgStr, String userId, String user, int userType, int userIdType) {
        // Same fields as ClientInvokeSend; only the server method name "SendChatVoiceEx" differs.
        Map<String, String> map = new ObjectMap<>();
        map.put("userId", userId);
        map.put("userName", user);
        map.put("userType", userType + "");
        map.put("dev", "android");
        map.put("chatMsg", msgStr);
        map.put("userIdType", "" + userIdType);
        this.sendRtmptMsg("SendChatVoiceEx", new Object[]{map});
    }


}
