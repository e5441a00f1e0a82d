package com.pelnetor.car.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.pelnetor.car.CApplication;
import com.pelnetor.car.R;

/**
 * @brief 文本样式规则工具类
 *
 */
public class TextStyleUtils {
    /**
     * @brief 产生一串高亮展示的字符串
     *
     * @param prefix    字符串首部附加
     * @param highlight      高亮显示的字符串
     * @param suffix    字符串尾部附加
     * @param bold      是否强加粗片段
     *
     * @return 高亮展示的字符串
     *
     */
    public static CharSequence createHighlightString(String prefix, String highlight, String suffix, boolean bold) {
        return createHighlightString(prefix, highlight, suffix, 1.0f, bold);
    }

    /**
     * @brief 产生一串高亮展示的字符串
     *
     * @param prefix    字符串首部附加
     * @param highlight      高亮显示的字符串
     * @param suffix    字符串尾部附加
     * @param scale     片段缩放比例
     * @param bold      是否强加粗片段
     *
     * @return 高亮展示的字符串
     *
     */
    public static CharSequence createHighlightString(String prefix, String highlight, String suffix, float scale, boolean bold) {
        // The default highlight color is read from the theme_color resource through the
        // application context.
        int color = CApplication.getApplication().getResources().getColor(R.color.theme_color);
        return createHighlightString(prefix, highlight, suffix, color, scale, bold);
    }

    /**
     * @brief 产生一串高亮展示的字符串
     *
     * @param prefix    字符串首部附加
     * @param highlight      高亮显示的字符串
     * @param suffix    字符串尾部附加
     * @param color     高亮颜色
     * @param scale     片段缩放比例
     * @param bold      是否强加粗片段
     *
     * @return 高亮展示的字符串
     *
     */
    public static CharSequence createHighlightString(String prefix, String highlight, String suffix, int color, float scale, boolean bold) {
        return createHighlightString(prefix, highlight, suffix, color, scale, bold, true);
    }

    /**
     * @brief 产生一串缩放展示的字符串
     *
     * @param prefix    字符串首部附加
     * @param mid       需要缩放的字符串
     * @param scale     片段缩放比例
     * @param bold      是否强加粗片段
     *
     * @return 缩放展示的字符串
     */
    public static CharSequence createScaleString(String prefix, String mid, String suffix, float scale, boolean bold) {
        // isColor false means the 0 color is never applied, and only bold and size spans are set.
        return createHighlightString(prefix, mid, suffix, 0, scale, bold, false);
    }

    /**
     * @brief 产生一串高亮展示的字符串
     *
     * @param prefix    字符串首部附加
     * @param mid       高亮显示的字符串或者需要缩放的字符串
     * @param suffix    字符串尾部附加
     * @param color     高亮颜色
     * @param scale     片段缩放比例
     * @param bold      是否强加粗片段
     * @param isColor   --- 高亮为true, 缩放为false
     * @return 高亮展示的字符串
     *
     */
    private static CharSequence createHighlightString(String prefix, String mid, String suffix, int color, float scale, boolean bold, boolean isColor) {
        SpannableString spannableString;

        if (prefix == null) {
            prefix = "";
        }

        if (suffix == null) {
            suffix = "";
        }

        // A null mid returns a plain String with no spans.
        if (mid == null) {
            return prefix + suffix;
        }

        // Spans cover exactly mid: prefix "¥" and mid "100" give start 1 and end 4.
        int start = prefix.length();
        int end = prefix.length() + mid.length();

        spannableString = new SpannableString(prefix + mid + suffix);
        if (isColor) {
            // EXCLUSIVE_EXCLUSIVE keeps text at the span edges from taking the style.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (bold) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A scale of 1.0 adds no size span. The overloads without a scale pass exactly 1.0.
        if (scale != 1.0f) {
            spannableString.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


}
