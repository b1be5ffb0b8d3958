// Stand-in for the EPlayer plugin library's player data (the vendor live/replay player SDK is not served).
package com.belroria.source.entity;

import java.io.Serializable;

public class EPlayerData implements Serializable {
    public String liveClassroomId;
    public String customer;
    public String validateStr;
    public String playbackid;
    public EPlayerLoginType loginType;
    public EPlayerPlayModelType playModel;
}
