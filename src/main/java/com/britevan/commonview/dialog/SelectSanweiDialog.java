/*
 * Lets the user pick three body measurements on bottom-sheet NumberPickers: bust 70 to 105, waist
 * 50 to 80, and hip 80 to 100. Each picker shows plain numbers at indexes from 0, so index = value
 * − range start. The starting values come from a "sanwei" argument of the form "bust,waist,hip".
 * Each picker seeds its matching field, and change listeners keep those fields in real units.
 * Confirming reports all three fields to OnSanweiSelectedListener and dismisses.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.britevan.base.base.BaseDialogFragment;
import com.britevan.commonview.R;
import com.britevan.util.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSanweiDialog extends BaseDialogFragment {

    private OnSanweiSelectedListener listener;
    /**
     * These fields hold the current selections in real units. Locals in onActivityCreated use the
     * same names, so the code writes SelectSanweiDialog.this to reach the fields.
     */
    private int bust;
    private int waist;
    private int hip;

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_sanwei;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The caller must set arguments. A value such as "88,62,90" seeds all three pickers.
        String sanwei = getArguments().getString("sanwei");

        // These locals hold the parsed input, and 0 means "use the default".
        int bust = 0;
        int waist = 0;
        int hip = 0;
        // An empty or missing string, or one that does not split into exactly three parts, leaves
        // all three at 0. If a part is not an integer, Integer.parseInt throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(sanwei)) {
            String[] strings = sanwei.split(",");
            if (strings.length == 3) {
                bust = Integer.parseInt(strings[0]);
                waist = Integer.parseInt(strings[1]);
                hip = Integer.parseInt(strings[2]);
            }
        }

        NumberPicker bustPicker = mRootView.findViewById(R.id.bustPicker);
        List<String> dataSet = new ArrayList<>();
        // This builds 36 labels, from "70" at index 0 to "105" at index 35.
        for (int i = 70; i <= 105; i++) {
            dataSet.add(i + "");
        }
        String[] displayedValues = dataSet.toArray(new String[dataSet.size()]);
        bustPicker.setDisplayedValues(displayedValues);
        bustPicker.setMinValue(0);
        bustPicker.setMaxValue(dataSet.size() - 1);
        // An input value that is zero, negative, or outside 70 to 105 becomes 85 (index 15); for
        // example, 88 selects index 18, and 110 falls back to 85.
        if (bust > 0) {
            if (bust < 70 || bust > 105) {
                this.bust = 85;
                bustPicker.setValue(this.bust - 70);
            } else {
                this.bust = bust;
                bustPicker.setValue(bust - 70);
            }
        } else {
            this.bust = 85;
            bustPicker.setValue(this.bust - 70);
        }
        bustPicker.setWrapSelectorWheel(false);
        bustPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        bustPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This converts the index back to a measurement; for example, index 18 becomes 88.
                SelectSanweiDialog.this.bust = newVal + 70;
            }
        });

        NumberPicker waistPicker = mRootView.findViewById(R.id.waistPicker);
        List<String> dataSet2 = new ArrayList<>();
        // This builds 31 labels, from "50" at index 0 to "80" at index 30.
        for (int i = 50; i <= 80; i++) {
            dataSet2.add(i + "");
        }
        String[] displayedValues2 = dataSet2.toArray(new String[dataSet2.size()]);
        waistPicker.setDisplayedValues(displayedValues2);
        waistPicker.setMinValue(0);
        waistPicker.setMaxValue(dataSet2.size() - 1);
        // Out-of-range or missing input becomes 65 (index 15); for example, 62 selects index 12.
        if (waist > 0) {
            if (waist < 50 || waist > 80) {
                this.waist = 65;
                waistPicker.setValue(this.waist - 50);
            } else {
                this.waist = waist;
                waistPicker.setValue(waist - 50);
            }
        } else {
            this.waist = 65;
            waistPicker.setValue(this.waist - 50);
        }
        waistPicker.setWrapSelectorWheel(false);
        waistPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        waistPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                SelectSanweiDialog.this.waist = newVal + 50;
            }
        });

        NumberPicker hipPicker = mRootView.findViewById(R.id.hipPicker);
        List<String> dataSet3 = new ArrayList<>();
        // This builds 21 labels, from "80" at index 0 to "100" at index 20.
        for (int i = 80; i <= 100; i++) {
            dataSet3.add(i + "");
        }
        String[] displayedValues3 = dataSet3.toArray(new String[dataSet3.size()]);
        hipPicker.setDisplayedValues(displayedValues3);
        hipPicker.setMinValue(0);
        hipPicker.setMaxValue(dataSet3.size() - 1);
        // Out-of-range or missing input becomes 90 (index 10); for example, 95 selects index 15.
        if (hip > 0) {
            if (hip < 80 || hip > 100) {
                this.hip = 90;
                hipPicker.setValue(this.hip - 80);
            } else {
                this.hip = hip;
                hipPicker.setValue(hip - 80);
            }
        } else {
            this.hip = 90;
            hipPicker.setValue(this.hip - 80);
        }
        hipPicker.setWrapSelectorWheel(false);
        hipPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hipPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                SelectSanweiDialog.this.hip = newVal + 80;
            }
        });

        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps for which ClickUtils.isFastDoubleClick() returns true are ignored.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (listener != null) {
                    // This reports the fields, which reflect any scrolling, not the parsed locals,
                    // which keep the starting values.
                    listener.onSanweiSelected(SelectSanweiDialog.this.bust, SelectSanweiDialog.this.waist,
                            SelectSanweiDialog.this.hip);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window uses the same full-width, bottom-anchored layout and animation as the height
        // picker.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setOnSanweiSelectedListener(OnSanweiSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public interface OnSanweiSelectedListener {
        void onSanweiSelected(int bust, int waist, int hip);
    }
}
