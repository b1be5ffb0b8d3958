/*
 * Handles emoji tokens written as "[name.png]", where name is letters and underscores, matched
 * case-insensitively. createEmojiText overlays ImageSpans on these tokens for display, loading
 * each image through DrawableLoader from ChatConstants.emojiPath. splitEmojiTokens breaks raw text
 * into lines of alternating text and emoji tokens, the input that
 * ChatMessageConverter.buildXmlFromText serializes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextParser {

    /**
     * specialSize is the drawn width and height of each emoji. Any failure is logged, and the
     * string is returned with the spans applied so far.
     */
    public static SpannableString createEmojiText(Context context, String source, int specialSize) {

        SpannableString spannableString = new SpannableString(source);
        Pattern pattern = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
        try {

            applyEmojiSpans(context, spannableString, specialSize, pattern, 0);

        } catch (Exception e) {
            Log.e("replaceStringWithImage", e.getMessage());
        }

        return spannableString;
    }

    /**
     * Each call spans the first loadable token at or after start, then recurses from that token's
     * end. There is one recursion level per emoji, and tokens whose image fails to load are
     * skipped.
     */
    public static void applyEmojiSpans(Context context, SpannableString spannableString, int specialSize,
                                       Pattern pattern, int start) throws Exception {

        Matcher matcher = pattern.matcher(spannableString);

        while (matcher.find()) {

            String key = matcher.group();

            if (matcher.start() < start) {
                continue;
            }

            String name = key;
            // For example, "[smile.png]" loses "[" to give "smile.png]", and then the last five
            // characters to give "smile".
            if (key.length() > 5) {
                name = key.substring(1);
                name = name.substring(0, name.length() - 5);
            }

            Drawable drawable =
                    DrawableLoader.loadDrawable(context, ChatConstants.emojiPath + "/" + name + ".png");
            if (drawable == null) {
                continue;
            }
            //对图片进行偏移处理
            drawable.setBounds(10, 4, 10 + specialSize, 4 + specialSize);

            ImageSpan span = new ImageSpan(drawable);

            //下次匹配开始的位置
            start = matcher.start() + key.length();

            //使用ImageSpan替换指定的字符
            spannableString.setSpan(span, matcher.start(), start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (start < spannableString.length()) {
                //递归调用，继续下一组表情图片匹配
                applyEmojiSpans(context, spannableString, specialSize, pattern, start);
            }
            // The recursive call has handled the rest of the string, so this level stops matching.
            break;
        }
    }

    /**
     * For example, "hi[smile.png]!" gives ["hi", "[smile.png]", "!"]. split drops trailing empty
     * lines, but an empty middle line still yields a paragraph.
     */
    public static List<List<String>> splitEmojiTokens(String source) {

        List<List<String>> pList = new ArrayList<List<String>>();

        //匹配表情规则
        Pattern pattern = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);

        String[] sourceArray = source.split("\n");
        for (int i = 0; i < sourceArray.length; i++) {
            List<String> spanList = new ArrayList<String>();
            String emojiString = sourceArray[i];
            //匹配到的字符串
            String key;

            Matcher matcher = pattern.matcher(emojiString);

            //上次匹配成功的位置之后
            int lastIndex = 0;
            //匹配图片的起始位置
            int index;
            while (matcher.find()) {
                key = matcher.group();
                if (matcher.start() <= emojiString.length()) {
                    index = matcher.start();
                    if (index == 0) {
                        spanList.add(key);
                        lastIndex = matcher.end();
                        continue;
                    }
                    if (lastIndex != index) {
                        spanList.add(emojiString.substring(lastIndex, index));
                    }
                    //添加表情
                    spanList.add(key);
                    lastIndex = matcher.end();
                }
            }

            //判断匹配结束位置
            if (lastIndex == 0 || lastIndex < emojiString.length()) {
                spanList.add(emojiString.substring(lastIndex, emojiString.length()));
            }
            pList.add(spanList);
        }
        return pList;
    }
}
