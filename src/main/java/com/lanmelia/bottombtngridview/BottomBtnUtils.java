/*
 * Lazily builds one shared list of the four bottom buttons and classifies buttons by id.
 * getInstance creates the singleton and fills the list on first use; clean drops it, so the next
 * getInstance builds fresh entities without any selected or enabled flags set on the old ones. The
 * is…Btn checks compare an entity id against the constants below.
 */
package com.lanmelia.bottombtngridview;

import com.gkdemo.gksdk.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBtnUtils {

    /**
     * Ids 1 to 4 identify the buttons; the adapter's type checks pass BottomBtnEntity ids to the
     * is…Btn methods.
     */
    private static final int AVBTN = 2;  //音视频按钮
    private static final int LINEBTN = 1;   //排队按钮
    private static final int PINGJIABTN = 3;   //评价按钮
    private static final int CHATBTN = 4;   // 留言按钮

    private static BottomBtnUtils instance;
    private List<BottomBtnEntity> list;

    private BottomBtnUtils() {
    }

    private void initData() {
        BottomBtnEntity linebtn = new BottomBtnEntity();
        linebtn.setId(LINEBTN);
        linebtn.setBtnId(R.string.linebtn);
        linebtn.setIconId(R.drawable.lingbtn);

        BottomBtnEntity chatbtn = new BottomBtnEntity();
        chatbtn.setId(CHATBTN);
        chatbtn.setBtnId(R.string.chatBtn);
        chatbtn.setIconId(R.drawable.chatbtn);
        // Chat keeps the same text when selected but switches to a different icon.
        chatbtn.setIconSelectId(R.drawable.enchat);

        BottomBtnEntity videobtn = new BottomBtnEntity();
        videobtn.setId(AVBTN);
        videobtn.setBtnId(R.string.videobtn);
        videobtn.setIconId(R.drawable.videobtn);
        // Video is the only button with its own selected text, set after setBtnId because that
        // call would otherwise overwrite it.
        videobtn.setBtnSelectId(R.string.audiobtn);
        videobtn.setIconSelectId(R.drawable.audiobtn);

        // Only the video button gets a disabled icon; the others keep 0.
        videobtn.setIconEnableId(R.drawable.envideobtn);

        BottomBtnEntity pingjiabtn = new BottomBtnEntity();
        pingjiabtn.setId(PINGJIABTN);
        pingjiabtn.setBtnId(R.string.pingjiabtn);
        pingjiabtn.setIconId(R.drawable.pingjiabtn);

        // List order sets the grid order: line, video, pingjia, chat.
        list = new ArrayList<BottomBtnEntity>();
        list.add(linebtn);
        list.add(videobtn);
        list.add(pingjiabtn);
        list.add(chatbtn);
    }

    public static synchronized BottomBtnUtils getInstance() {
        if (BottomBtnUtils.instance == null) {
            BottomBtnUtils.instance = new BottomBtnUtils();
            // Runs inside the synchronized method, so only one thread builds the list.
            instance.initData();
        }
        return BottomBtnUtils.instance;
    }

    public List<BottomBtnEntity> getButtomBtnList() {
        return list;
    }

    public void clean() {
        instance = null;
    }

    public boolean isAVBtn(int i) {
        if (i == AVBTN)
            return true;
        else
            return false;
    }

    public boolean isLineBtn(int i) {
        if (i == LINEBTN)
            return true;
        else
            return false;
    }

    public boolean isPingJiaBtn(int i) {
        if (i == PINGJIABTN)
            return true;
        else
            return false;
    }

    public boolean isChatBtn(int i) {
        if (i == CHATBTN)
            return true;
        else
            return false;
    }
}
