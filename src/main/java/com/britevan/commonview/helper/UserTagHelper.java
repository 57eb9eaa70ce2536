/*
 * Renders a user's sex and age as one colored tag inside a given layout, replacing whatever the
 * layout held before.
 */
package com.britevan.commonview.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.util.utils.DensityUtils;

public class UserTagHelper {

    private static final UserTagHelper INSTANCE = new UserTagHelper();

    public static UserTagHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the layout with one tag: ♂ on blue for sex 1, ♀ on pink for 2, then the age when above
     * 0. With neither, the layout is hidden.
     */
    public void showUserTags(Context context, LinearLayout layout, int sex, int age) {
        // Cleared first, so repeated calls on the same layout never stack tags.
        layout.removeAllViews();
        // For example, sex 2 and age 23 give "♀23", while sex 0 and age 0 give "", which hides the
        // layout.
        String text = (sex == 1 ? "♂" : sex == 2 ? "♀" : "") + (age > 0 ? String.valueOf(age) : "");
        if (text.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Grey backs an age-only tag, shown when sex is neither 1 nor 2.
        tag.setBackgroundColor(sex == 1 ? 0xFF1E88E5 : sex == 2 ? 0xFFD81B60 : 0xFF757575);
        tag.setPadding(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), 0);
        layout.addView(tag);
    }
}
