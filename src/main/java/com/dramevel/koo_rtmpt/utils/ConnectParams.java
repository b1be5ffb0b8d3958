/*
 * Builds lookup tables that translate a call name sent by the server into a local method name,
 * with one table per connection kind: main live class, small class, live version, chat and replay.
 * Each getter returns a new HashMap, so a caller may add or remove entries without affecting later
 * calls. Lookups use the exact, case-sensitive key. Different keys may translate to the same name,
 * both across tables and within one.
 */
package com.dramevel.koo_rtmpt.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：服务器调用的方法名与本地反射方法名的映射
 */
public class ConnectParams {

    /**
     * Main live class table of sixty entries; the small class table starts from this one.
     */
    public static Map<String, String> getLiveMethodNameMap() {
        Map<String, String> map = new HashMap<>();
        map.put("GetFlexVerRs", "ServerInvokeGetFlexVersion");
        // "UserNum" and "UserNumBC" further down are separate keys with separate targets; only the
        // exact spelling matches.
        map.put("UserNum", "ServerInvokeUserNum");
        map.put("UserRs", "ServerInvokeGetUserRs");
        map.put("EnableEnter", "ServerInvokeGetClassStatus");
        map.put("UserInNotify", "ServerInvokeUserIn");
        map.put("EnableChat", "ServerInvokeEnableChat");
        map.put("DocsAllRs", "ServerInvokeGetDocs");
        map.put("ShowPageBC", "ServerInvokeShowPage");
        map.put("ChatBC", "ServerInvokeGetChat");
        map.put("ShapesAllRs", "ServerInvokeGetAllShapes");
        map.put("KickUserRs", "ServerInvokeKickUserRs");
        map.put("UserOutNotify", "ServerInvokeUserOut");
        map.put("LoginBlock", "ServerInvokeLoginblock");
        map.put("PraiseBC", "ServerInvokePraiseBc");
        map.put("GetChatMsgACK", "ServerInvokeGetHistoryChatMsgACK");
        // The key is "PlayMusic" here but "PlayMusicBC" in the live version table; both resolve to
        // ServerInvokePlayMusic.
        map.put("PlayMusic", "ServerInvokePlayMusic");
        map.put("ShapesChangeBC", "ServerInvokeShapesChange");
        map.put("NotifyOpenCameraRs", "ServerInvokeNotifyVideoStatus");
        map.put("NotifySpeakStatusRs", "ServerInvokeNotifySpeakStatus");
        map.put("SwitchMGBroadcast", "ServerInvokeSwitchMGBroadcast");
        map.put("UpdateDoc", "ServerInvokeUpdateDoc");
        // The only target in this table without the ServerInvoke prefix, so it has to be written
        // out exactly rather than built from the key.
        map.put("LaserPenInfoBC", "ClientFunc_OnLaserPenInfo");
        map.put("ClearShapesBC", "ServerInvokeClearShapesBC");
        map.put("GetShapesRS", "ServerInvokeGetShapesRS");
        map.put("ShapesPageAll", "ServerInvokeShapesPageAll");
        map.put("AddFileAttachList", "ServerInvokeAddFileAttachList");
        map.put("AddFileAttachRs", "ServerInvokeAddFileAttachRs");
        map.put("StartVoting", "ServerInvokeStartVoting");
        map.put("StopVoting", "ServerInvokeStopVoting");
        // Lower-case first letter: a server call spelled "VoteDecide" would not match.
        map.put("voteDecide", "ServerInvokeVoteDecide");
        // The target keeps the lower-case "del" after the prefix, unlike its neighbours.
        map.put("delFileAttachRs", "ServerInvokedelFileAttachRs");
        map.put("DeleteTextBookBC", "ServerInvokeDeleteTextBookBC");
        map.put("HandUpBC", "ServerInvokeHandUpBC");
        map.put("ClassMediaTypeBC", "ServerInvokeClassMediaTypeBC");
        map.put("ClassPauseStatusBC", "ServerInvokeClassPauseStatusBC");
        map.put("StartClassBC", "ServerInvokeStartClassBC");
        map.put("EndClassBC", "ServerInvokeEndClassBC");
        map.put("EnableDocPagedBC", "ServerInvokeEnableDocPagedBC");
        map.put("OpenStudentMediaForPermitBC", "ServerInvokeOpenStudentMediaForPermitBC");
        map.put("OpenDesktopShareBC", "ServerInvokeOpenDesktopShareBC");
        map.put("CloseDesktopShareBC", "ServerInvokeCloseDesktopShareBC");
        map.put("GetRoomInfoRs", "ServerInvokeGetRoomInfoRs");
        map.put("DisableSendMsgRS", "ServerInvokeDisableSendMsgRS");
        map.put("AdminKickOut", "ServerInvokeAdminKickOut");
        map.put("GetUserBaseInfoRs", "ServerInvokeGetUserBaseInfoRs");
        map.put("GetUserConnectInfoRs", "ServerInvokeGetUserConnectInfoRs");
        map.put("GetMGTestSpeedInfoRs", "ServerInvokeGetMGTestSpeedInfoRs");
        map.put("BarrageControlBC", "ServerInvokeBarrageControlBC");
        map.put("SetPraiseRs", "ServerInvokeSetPraiseRs");
        map.put("OpenMediaDocBC", "ServerInvokeOpenMediaDocBC");
        map.put("PublishNoticeBC", "ServerInvokePublishNoticeBC");
        map.put("UserNumBC", "ServerInvokeUserNumBC");
        map.put("WBAddPageBC", "ServerInvokeWBAddPageBC");
        map.put("LuckyMoneyBC", "ServerInvokeLuckyMoneyBC");
        map.put("GrabLuckyMoneyRS", "ServerInvokeGrabLuckyMoneyRS");
        map.put("GrabLuckyMoneyBC", "ServerInvokeGrabLuckyMoneyBC");
        map.put("UserIdTypeNotify", "ServerInvokeUserIdTypeNotify");
        map.put("ChatVoiceBC", "ServerInvokeChatVoiceBC");
        map.put("CloseVoiceChatBC", "ServerInvokeCloseVoiceChatBC");
        map.put("OpenVoiceChatBC", "ServerInvokeOpenVoiceChatBC");
        return map;
    }

    public static Map<String, String> getMiniLiveMethodNameMap() {
        // the small class answers every call of the big one, and these besides
        Map<String, String> map = getLiveMethodNameMap();
        // These go into the fresh copy just built, so the live table returned to other callers
        // stays without them; a key already present would be overwritten.
        map.put("OpenStudentMediaRs", "ServerInvokeOpenStudentMediaRs");
        map.put("SvrTimeNotify", "ServerInvokeSvrTimeNotify");
        map.put("UserListNotify", "ServerInvokeUserListNotify");
        return map;
    }

    /**
     * Live version table; it shares a few keys with the main table but is built on its own, not
     * from it.
     */
    public static Map<String, String> getLiveVerMethodNameMap() {
        Map<String, String> map = new HashMap<>();
        map.put("ClassStatusBC", "ServerInvokeClassStatusBC");
        map.put("LoginRs", "ServerInvokeLoginRs");
        map.put("PublishStreamBC", "ServerInvokePublishStreamBC");
        // Spelled "UserNumBc" with a lower-case c, unlike "UserNumBC" in the main table; both map
        // to ServerInvokeUserNumBC.
        map.put("UserNumBc", "ServerInvokeUserNumBC");
        // The request-style key "getUserBaseInfoRq" maps to an Rq target, distinct from the main
        // table's GetUserBaseInfoRs to Rs pair; the next two keys follow the same pattern.
        map.put("getUserBaseInfoRq", "ServerInvokeGetUserBaseInfoRq");
        map.put("getUserConnectInfoRq", "ServerInvokeGetUserConnectInfoRq");
        map.put("getMGTestSpeedInfoRq", "ServerInvokeGetMGTestSpeedInfoRq");
        map.put("RepeatLogin", "ServerInvokeRepeatLogin");
        map.put("MasterChatBCEx", "ServerInvokeMasterchatBCEx");
        map.put("ChatEnableBC", "ServerInvokeChatEnableBC");
        // Same key and target as in the main table, so both tables translate it alike.
        map.put("UserInNotify", "ServerInvokeUserIn");
        map.put("PublishNoticeBC", "ServerInvokePublishNoticeBC");
        map.put("PlayMusicBC", "ServerInvokePlayMusic");
        map.put("StopPlayMusic", "ServerInvokeStopPlayMusic");
        return map;
    }

    /**
     * Chat connection table; its "ChatBCEx" is a different key from the main table's "ChatBC".
     */
    public static Map<String, String> getChatMethodNameMap() {
        Map<String, String> map = new HashMap<>();
        map.put("ChatBCEx", "ServerInvokeChatBCEx");
        map.put("ChatLoginRs", "ServerInvokeChatLoginRs");
        map.put("ChatRepeatLogin", "ServerInvokeChatRepeatLogin");
        map.put("ChatBCVoiceEx", "ServerInvokeChatBCVoiceEx");
        return map;
    }

    /**
     * Replay table; its keys start lower-case, so the live spelling "AddFileAttachList" would not
     * match here, even though both resolve to the same target.
     */
    public static Map<String, String> getPlayBackMethodNameMap() {
        Map<String, String> map = new HashMap<>();
        map.put("initRecord", "ServerInvokeInitRecord");
        map.put("sendRoomInfo", "ServerInvokeSendRoomInfo");
        map.put("docsAll", "ServerInvokeDocsAll");
        map.put("shapesAll", "ServerInvokeShapesAll");
        map.put("addFileAttachList", "ServerInvokeAddFileAttachList");
        map.put("playBackData", "ServerInvokePlayBackData");
        map.put("playError", "ServerInvokePlayError");
        map.put("shapeIndex", "ServerInvokeShapeIndex");
        map.put("shapesRs", "ServerInvokeShapesRs");
        map.put("kickoutNotify", "ServerInvokeKickoutNotify");
        map.put("playBackInfo", "ServerInvokePlayBackInfo");
        map.put("playbackCutData", "ServerInvokePlaybackCutData");
        return map;
    }

}
