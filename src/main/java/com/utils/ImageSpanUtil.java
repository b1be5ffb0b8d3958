/*
 * Turns chat text containing <KOOPICTAG>name.ext</KOOPICTAG> emoticon tags into either Android
 * spans or HTML-like markup. initImgUrl compiles the two shared patterns and must run with a
 * non-empty argument before the other methods, which read picPattern, gifPattern or their source
 * strings. The span path replaces each static tag with a 20dp image. It replaces only the first
 * animated tag, using an 80dp looping AnimationDrawable and caching decoded GIFs by tag text. The
 * markup path emits img elements for tags and escaped span elements for the rest, wrapped in a
 * TextFlow root.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.melmenix.GifCtrl.GifDecode;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * @desc：图文混编辅助类
 */
public class ImageSpanUtil {
    private static String sPicPattern;
    private static String sGifPattern;
    private static Pattern picPattern;
    private static Pattern gifPattern;
    /**
     * Decoded GIFs keyed by the full tag text; entries are only added, so each distinct tag is
     * decoded once per process.
     */
    private static Map<String, GifDecode> mapStrGifDecode = new HashMap<String, GifDecode>();

    /**
     * 
     * @功能：表情图文混编处理正则表达式 <KOOPICTAG>pic2.png</KOOPICTAG>
     * @param assetsUrl
     */
    public static void initImgUrl(String assetsUrl) {
        // Null or empty returns without compiling, leaving the patterns as they were.
        if (assetsUrl == null || assetsUrl.isEmpty()) {
            return;
        }
        // The file name between the tags is 1 to 20 characters with no line breaks;
        // CASE_INSENSITIVE also accepts forms such as .PNG or a lower-case tag.
        sPicPattern = "<KOOPICTAG>.{1,20}\\.png</KOOPICTAG>";
        sGifPattern = "<KOOPICTAG>.{1,20}\\.(gif|swf)</KOOPICTAG>";

        picPattern = Pattern.compile(sPicPattern, Pattern.CASE_INSENSITIVE);
        gifPattern = Pattern.compile(sGifPattern, Pattern.CASE_INSENSITIVE);
    }

    /**
     * @功能：【递归】表情图文混编
     * @param context
     * @param spannableString
     * @param start
     * @throws Exception
     */
    private static void dealPicExpression(Context context, SpannableString spannableString, int start)
            throws Exception {
        // 匹配静态表情（png），每次替换一个后从其结束位置递归处理剩余部分
        Matcher matcher = picPattern.matcher(spannableString);
        // Each call rescans from the beginning and spans only the first match at or after start,
        // then recurses from that match's end, so recursion depth equals the number of tags. For
        // "a<T1>b<T2>" the first call spans T1; the second skips T1, spans T2 and stops because T2
        // ends the string.
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                // 跳过起始位置之前已处理的匹配
                continue;
            }
            Drawable draw = new BitmapDrawable(context.getResources(), UIUtils.getBitmapFromImgUrl(context, key));

            draw.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));

            ImageSpan imageSpan = new ImageSpan(draw); // 定义个ImageSpan
            int end = matcher.start() + key.length(); // 表情结束的位置

            // setSpan leaves the characters in place, so offsets found by the matcher in the
            // recursive call still line up with this text.
            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // replace key

            // 当剩余位置多于一个表情预留的位置时候就要递归调用
            if (end < spannableString.length()) {
                dealPicExpression(context, spannableString, end);
            }
            break;
        }
    }

    private static void dealGifExpression(Context context, SpannableString spannableString, AnimationDrawable animation)
            throws Exception {
        // 只处理第一个动态表情
        Matcher matcher = gifPattern.matcher(spannableString);
        // Only the first animated tag gets a span; getGifSpannableString has already removed any
        // later ones.
        if (matcher.find()) {
            String strKey = matcher.group();
            GifDecode gifDecode;

            if (mapStrGifDecode.containsKey(strKey)) {
                gifDecode = mapStrGifDecode.get(strKey);
            } else {
                gifDecode = UIUtils.getGifDecodeFromImgUrl(context, strKey);
                mapStrGifDecode.put(strKey, gifDecode);
            }

            // Frames and their per-frame delays are appended to the drawable the caller supplied,
            // which getGifSpannableString returns alongside the text.
            for (int i = 0; i < gifDecode.getFrameCount(); i++) {
                BitmapDrawable BmpDraw = new BitmapDrawable(context.getResources(), gifDecode.getFrame(i));
                animation.addFrame(BmpDraw, gifDecode.getDelay(i));
            }
            animation.setBounds(0, 0, UIUtils.dip2px(context, 80), UIUtils.dip2px(context, 80));

            // Not one-shot, so the animation starts over after its last frame.
            animation.setOneShot(false);
            ImageSpan imageSpan = new ImageSpan(animation); // 定义个ImageSpan
            int end = matcher.start() + strKey.length(); // 表情结束的位置
            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // replace key
        }
    }

    // 防止url串前面“<”及后面“>”被自动遗弃的情况 <KOOPICTAG>gif/redcat_violent.gif</KOOPICTAG>
    private static String addSpanMark(String strMsg) {
        // Escaping < and > keeps tag-like text literal inside the span, e.g. "a<b" gives
        // "<span>a&lt;b</span>".
        StringBuilder sb = new StringBuilder();
        sb.append("<span>");
        sb.append(strMsg.replace("<", "&lt;").replace(">", "&gt;"));
        sb.append("</span>");
        return sb.toString();
    }

    /**
     * @功能：静态表情处理，将表情转为img标签，其余文字包在span中
     * @param strMsg
     * @return
     */
    private static String dealStringExpression(String strMsg) {
        // For "hi<KOOPICTAG>face/a.png</KOOPICTAG>!" the result is <span>hi</span>, then an img
        // whose source ends in images/chat/a.png, then <span>!</span>. The start check keeps
        // adjacent tags from producing empty spans, and text with no tag becomes a single span.
        String strResult = "";
        Matcher matcher = picPattern.matcher(strMsg);
        if (matcher.find()) {
            int nStart = 0;
            do {
                String key = matcher.group();
                String keyHtml = convertToHtml(key, true);
                if (matcher.start() > nStart) {
                    strResult += addSpanMark(strMsg.substring(nStart, matcher.start()));
                }
                strResult += keyHtml;
                nStart = matcher.start() + key.length();
            } while (matcher.find());
            if (nStart < strMsg.length()) {
                strResult += addSpanMark(strMsg.substring(nStart, strMsg.length()));
            }
        } else {
            strResult = addSpanMark(strMsg);
        }
        return strResult;

    }

    /**
     * @功能：转化处理之前判断源字符串是否有静态表情
     * @param strMsg
     * @return
     */
    public static Boolean isHasPic(String strMsg) {
        // find() looks for a tag anywhere in the text, not only a match of the whole string.
        return picPattern.matcher(strMsg).find();
    }

    /**
     * @功能：转化处理之前判断源字符串是否有动态表情
     * @param strMsg
     * @return
     */
    public static Boolean isHasGif(String strMsg) {
        return gifPattern.matcher(strMsg).find();
    }

    /**
     * @功能：对外接口：图片
     * @param context
     * @param str
     * @return
     */
    public static SpannableString getPicSpannableString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        try {
            // Any exception is logged, and the text is returned with whatever spans were set
            // before the exception.
            dealPicExpression(context, spannableString, 0);
        } catch (Exception e) {
            LogUtil.i("ImageSpaneUtils [SpannableString] dealPicExpression:" + e.getMessage());
        }

        return spannableString;
    }

    /**
     * @功能：对外接口：动态表情
     * @param context
     * @param str
     * @return
     */
    public static Object[] getGifSpannableString(Context context, String str) {

        Matcher matcher = gifPattern.matcher(str);
        if (matcher.find()) {

            // The second find continues after the first match; if another animated tag exists,
            // every animated tag after the first is removed. For "A<g1>B<g2>C", strLeft is "A<g1>"
            // and strRight is "B<g2>C", giving "A<g1>BC".
            String strLeft = str.substring(0, matcher.end());
            String strRight = str.substring(matcher.end(), str.length());
            if (matcher.find()) {
                // 有多个动态表情时只保留第一个
                str = strLeft + gifPattern.matcher(strRight).replaceAll("");
            }
        }

        // Returns {SpannableString, AnimationDrawable}; if decoding fails, the text comes back
        // without the span and the drawable may hold none or only some frames.
        Object[] objRt = new Object[2];
        SpannableString spannableString = new SpannableString(str);
        AnimationDrawable animation = new AnimationDrawable();
        objRt[0] = spannableString;
        objRt[1] = animation;
        try {
            dealGifExpression(context, spannableString, animation);
        } catch (Exception e) {
            LogUtil.i("ImageSpaneUtils [getGifSpannableString]  dealGifExpression:" + e.getMessage());
        }
        return objRt;
    }

    /**
     * @功能：将原聊天内容修改为html格式
     * @param text
     * @return
     */
    public static String getHtmlbyContent(String text) {
        String strMsg;
        String resultStr;

        // Text with any animated tag goes whole through convertToHtml(false), skipping the span
        // wrapping used when only static tags are present.
        if (ImageSpanUtil.isHasGif(text)) {
            strMsg = text;
            strMsg = ImageSpanUtil.convertToHtml(strMsg, false);

        } else {
            strMsg = ImageSpanUtil.dealStringExpression(text);
        }
        // whiteSpaceCollapse="preserve" keeps runs of spaces from the chat text.
        resultStr = "<TextFlow whiteSpaceCollapse=\"preserve\" " + "version=\"3.0.0\" "
                + "xmlns=\"http://ns.adobe.com/textLayout/2008\">" + "<p>"
                + strMsg + "</p></TextFlow>";

        return resultStr;
    }

    /**
     * 将聊天内容中的表情标签转换为html的img标签
     * 
     * @param strMsg
     * @param isPic
     *            true：静态表情；false：动态表情
     * @return
     */
    public static String convertToHtml(String strMsg, Boolean isPic) {
        // In the animated case, "<KOOPICTAG>gif/cat.gif</KOOPICTAG>" becomes cat.swf under
        // student/assets/swf/dynamicface/, escaped for the quoted source attribute. The static
        // case strips face/ and keeps the file name under student/assets/images/chat/.
        String resultMsg = new String(strMsg);
        if (!isPic) {
            // 动态表情改为插入swf
            resultMsg = resultMsg.replace("<KOOPICTAG>gif/", "").replace("</KOOPICTAG>", "")
                    .replace(".gif", ".swf");
            String sRootPath = UIUtils.getAssetsUrl() + "student/assets/swf/dynamicface/";
            resultMsg = resultMsg.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            resultMsg = "<img source=\"" + sRootPath + resultMsg + "\"/>";
        } else {
            resultMsg = resultMsg.replace("<KOOPICTAG>face/", "").replace("</KOOPICTAG>", "");
            String sRootPath = UIUtils.getAssetsUrl() + "student/assets/images/chat/";
            resultMsg = "<img source=\"" + sRootPath + resultMsg + "\"/>";
        }

        return resultMsg;

    }

    /**
     * 统计聊天内容字数，每个表情标签计为一个字
     * 
     * @param sendMsg
     * @return
     */
    public static int statisticsWordSCount(String sendMsg) {
        // Null or empty returns 0 before the pattern strings are used.
        if (StringUtils.isEmpty(sendMsg)) {
            return 0;
        }
        String sendMsgNoTag = new String(sendMsg);
        // 去掉静态表情的图片字符串
        sendMsgNoTag = sendMsgNoTag.replaceAll(sPicPattern, "").replaceAll(sGifPattern, "");
        // 按表情标签分割，用于补充每个表情的字数
        String[] str = sendMsg.split("<KOOPICTAG>");
        int len = sendMsgNoTag.length();
        if (str != null && str.length > 0) {
            len = len + str.length - 1;
        }
        return len;

    }
}
