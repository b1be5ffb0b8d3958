// Stand-in for the Belroria EPlayer SDK's room data (not served): the fields the host fills.
package com.belroria.source.entity;

public class EPlayerData {
    public String liveClassroomId;
    public String customer;
    public String validateStr;
    public String playbackid;
    public EPlayerLoginType loginType;
    public EPlayerPlayModelType playModel = EPlayerPlayModelType.EPlayerPlayModelTypeLive;
}
