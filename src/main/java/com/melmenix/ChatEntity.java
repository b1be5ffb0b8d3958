/*
 * Holds one chat message: sender name, text, a time string, a user-type code and an account type.
 * The constructor keeps only the part of the time after its first space. The user-type code drives
 * the role checks: 1 is teacher, 2 assistant, 0 or -1 student, and -2 system.
 */
package com.melmenix;

import com.utils.ImageSpanUtil;

public final class ChatEntity {
    private String sName;
    private String sContent;
    private String sTime;
    private int nUserType;
    private int userAccountType = 0;

    public int getUserType() {
        return nUserType;
    }

    public void setUserType(int nType) {nUserType = nType;}

    /**
     * False whenever ImageSpanUtil finds a picture or a gif in the content, true otherwise.
     */
    public boolean isDanMuMsg() {
        boolean bPicture = ImageSpanUtil.isHasPic(sContent);
        boolean bGif = ImageSpanUtil.isHasGif(sContent);
        if(bPicture || bGif)
            return false;
        return true;
    }
    public String getsName() {
        return sName;
    }
    public String getContent() {
        return sContent;
    }
    public String getTime() {
        return sTime;
    }
    public int getUserAccountType() {
        return userAccountType;
    }

    public ChatEntity(String name, String text,
                      int nType,int accountType,String time) {
        // 聊天内容（传进来的）
        sName = name;
        sContent = text;
        nUserType = nType;
        userAccountType = accountType;
        // 只保留空格之后的时间部分
        int nIndex = time.indexOf(" ");
        if(nIndex != -1)
            sTime = time.substring(nIndex+1);
        else
            sTime = time;
    }
    public boolean isTeacher(){
        return (nUserType == 1);
    }
    public boolean isAsstant(){
        return (nUserType == 2);
    }
    public boolean isStudent(){
        return (nUserType == 0||nUserType == -1);
    }
    public boolean isSystem(){  return (nUserType == -2); }

}
