/*
 * Turns bracketed emoji codes inside chat text into inline images. It matches every bracketed run
 * and looks it up in a fixed table of codes and drawables.
 */
package com.britevan.commonview.view;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.britevan.commonview.R;
import com.britevan.util.utils.ContextUtils;
import com.britevan.util.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    /**
     * The emoji codes a chat text may hold, and their images.
     */
    private static final Map<String, Integer> EMOJIS = new HashMap<>();
    /**
     * Matches a bracket pair with at least one non-bracket character between, so "[[微笑]" matches
     * only "[微笑]" and "[]" matches nothing.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+]");

    static {
        EMOJIS.put("[微笑]", R.mipmap.emoji_smile);
        EMOJIS.put("[大笑]", R.mipmap.emoji_laugh);
        EMOJIS.put("[流泪]", R.mipmap.emoji_cry);
        EMOJIS.put("[爱心]", R.mipmap.emoji_heart);
    }

    /**
     * Each known code in the text shows as its image; unknown codes stay as typed.
     */
    public static CharSequence replaceEmoji(String text) {
        // Null or empty text is returned unchanged, so the result may be null.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        // Every image is drawn as a 20dp square, whatever its source size.
        int size = DensityUtils.dp2px(20);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            Integer resId = EMOJIS.get(matcher.group());
            if (resId != null) {
                Drawable image = ContextUtils.getContext().getDrawable(resId);
                image.setBounds(0, 0, size, size);
                // Exclusive on both ends, so text typed right beside the code does not take on the
                // image.
                result.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
