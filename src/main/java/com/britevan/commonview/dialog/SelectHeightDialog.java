/*
 * Lets the user pick a height from 150 to 200 cm on a bottom-sheet NumberPicker. The picker holds
 * indexes 0 to 50 with labels such as "150cm", so index = centimetres − 150. The starting value
 * comes from the "height" argument, and the field height tracks the selection in centimetres.
 * Confirming passes that value to OnSelectHeightListener and dismisses.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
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

public class SelectHeightDialog extends BaseDialogFragment {

    private OnSelectHeightListener listener;
    /**
     * This always holds centimetres, not a picker index; it is what confirm reports.
     */
    private int height;

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_height;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NumberPicker numberPicker = mRootView.findViewById(R.id.numberPicker);

        // The caller must set arguments on the fragment. A missing "height" key reads as 0, which
        // falls to the default below.
        int defaultPick = getArguments().getInt("height");
        List<String> dataSet = new ArrayList<>();
        // This builds 51 labels, where index 0 is "150cm" and index 50 is "200cm".
        for (int i = 150; i <= 200; i++) {
            dataSet.add(i + "cm");
        }

        String[] displayedValues = dataSet.toArray(new String[dataSet.size()]);
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dataSet.size() - 1);
        // A value that is zero, negative, or outside 150 to 200 becomes 170 (index 20). For
        // example, 185 selects index 35, and 220 selects 170.
        if (defaultPick > 0) {
            if (defaultPick < 150 || defaultPick > 200) {
                defaultPick = 170;
                numberPicker.setValue(defaultPick - 150);
            } else {
                numberPicker.setValue(defaultPick - 150);
            }
        } else {
            defaultPick = 170;
            numberPicker.setValue(defaultPick - 150);
        }
        // Seeding the field means confirming without scrolling reports the starting height.
        this.height = defaultPick;
        /**设置不循环滚动*/
        numberPicker.setWrapSelectorWheel(false);
        /**设置picker不可编辑  EditText*/
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This converts the picker index back to centimetres; for example, index 35
                // becomes 185.
                height = newVal + 150;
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
                    // The listener is optional, and the dialog dismisses either way.
                    listener.onHeightSelected(height);
                }
                dismiss();
            }
        });
    }

    public void setOnSelectHeightListener(OnSelectHeightListener listener) {
        this.listener = listener;
    }

    public interface OnSelectHeightListener {
        void onHeightSelected(int height);
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
