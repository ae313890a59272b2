/*
 * Finds @name mentions in text and marks them with AtNameClickableSpan, which draws them in its
 * own color with no underline and reports clicks. One parseAtNameText marks only the nicknames
 * from a given tag list, and each span carries its tag for the listener. The other marks any token
 * that matches the mention pattern, without a listener. getAtList extracts names with that same
 * pattern, and getUidFromAtList maps a name back to its uid.
 */
package com.zendatia.app.util;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 整理带@文本工具类
 */
public class ParseTextSpannableHelper {

    private ParseTextSpannableHelper() {
    }

    /**
     * 显示@人名的文本 ，正则匹配获取，特殊字符分割
     */
    public static SpannableStringBuilder parseAtNameText(CharSequence charSequence, List<AtNameTag> tagList, OnNameClickListener onNameClickListener) {
        // Matching runs on this fixed snapshot while spans go on the builder, so an appended space
        // never shifts the offsets found by later matches.
        String text = charSequence.toString();
        SpannableStringBuilder s = new SpannableStringBuilder(charSequence);
        // Tags with an empty nickname or an empty uid are skipped.
        for (AtNameTag tag : tagList) {
            if (TextUtils.isEmpty(tag.getNickname())) {
                continue;
            }
            String name = "@" + tag.getNickname();
            String nameUid = tag.getUid();
            if (TextUtils.isEmpty(nameUid)) {
                continue;
            }
            //正则匹配获取name，昵称按字面匹配
            Pattern pattern = Pattern.compile(Pattern.quote(name));
            Matcher matcher = pattern.matcher(text);
            // Every occurrence is marked, even inside a longer name: "@Amy" also matches the start
            // of "@Amyx".
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (start >= 0) {
                    s.setSpan(new AtNameClickableSpan(onNameClickListener, tag, PikApplication.getInstance().getResources().getColor(R.color.at_name_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (end == s.length()) {
                        s.append(" ");
                    }
                }
            }
        }
        return s;
    }

    /**
     * 显示@人名的文本 ，正则匹配获取，特殊字符分割
     */
    public static SpannableStringBuilder parseAtNameText(@NonNull CharSequence charSequence) {
        String text = charSequence.toString();
        SpannableStringBuilder s = new SpannableStringBuilder(charSequence);
        // Spans copied from the input are removed first, so only the mention spans remain.
        s.clearSpans();
        //正则匹配获取name
        Pattern pattern = Pattern.compile("@[^\\s@#:：][^\\s@#:：][^\\s@#:：]*");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // These spans carry no tag and no listener, so a click does nothing unless
            // setOnNameClickListener is called later.
            s.setSpan(new AtNameClickableSpan(PikApplication.getInstance().getResources().getColor(R.color.at_name_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }


    /**
     * 从输入的文本中提取出所有的@name
     */
    public static List<String> getAtList(String text) {
        List<String> atNameList = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            //正则匹配获取name
            Pattern pattern = Pattern.compile("@[^\\s@#:：][^\\s@#:：][^\\s@#:：]*");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String group = matcher.group();
                String substring = group.substring(1, group.length());//截取@后面的name,另存为一个List
                atNameList.add(substring);
            }
        }
        LogUtil.i("pik", "获得的atList：" + atNameList);
        return atNameList;
    }

    /**
     * 根据输入的@列表atListBeen，return该@nickName对应的@uid
     *
     * @param atListBeen，nickName
     * @return @Uid，无则为空字符
     */
    public static String getUidFromAtList(List<AtNameTag> atListBeen, String nickName) {
        // Returns an empty string when the list is null or no tag matches; the first matching tag
        // wins.
        String atName = "";
        if (atListBeen != null) {

            // nickName may come with or without its @: both "Amy" and "@Amy" match a tag nickname
            // "@Amy ". A tag whose nickname is null throws.
            for (AtNameTag temp : atListBeen) {
                // The @ picker returns the name as "@Amy " (prefix and a trailing space).
                if (temp.getNickname().trim().equals(nickName)
                        || temp.getNickname().trim().equals("@" + nickName)) {
                    atName = temp.getUid();
                    break;
                }
            }
        }
        return atName;
    }


    /**
     * Stores the color given at construction; onClick passes the stored tag to the listener, or
     * does nothing when no listener is set.
     */
    public static class AtNameClickableSpan extends ClickableSpan {
        OnNameClickListener onNameClickListener;
        AtNameTag tag;
        int color;

        public AtNameClickableSpan(int color) {
            this.color = color;
        }

        public AtNameClickableSpan(OnNameClickListener onNameClickListener, AtNameTag tag, int color) {
            this.onNameClickListener = onNameClickListener;
            this.tag = tag;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (onNameClickListener != null) {
                onNameClickListener.onNameClick(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        /**
         * Lets the tag-less spans from the single-argument parser gain a listener after they are
         * created.
         */
        public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
            this.onNameClickListener = onNameClickListener;
        }
    }

    /**
     * 点击监听接口
     */
    public interface OnNameClickListener {
        void onNameClick(AtNameTag nickname);
    }
}
