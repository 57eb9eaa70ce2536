/*
 * Offers two ways to receive an SMS code in a centered dialog. The fragment itself is the click
 * handler for both options. Tapping tvChina reports 1 and tapping tvVietnam reports 2 to
 * OnSelectWayListener, and either tap then dismisses the dialog.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.britevan.base.base.BaseDialogFragment;
import com.britevan.commonview.R;
import com.britevan.util.utils.ClickUtils;
import com.britevan.util.utils.DensityUtils;

/**
 * 获取短信验证码方式
 */
public class SelectPhoneCodeWayDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private OnSelectWayListener listener;

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_phone_code_way;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both options share the onClick below, which tells them apart by view id.
        mRootView.findViewById(R.id.tvChina).setOnClickListener(this);
        mRootView.findViewById(R.id.tvVietnam).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastDoubleClick() returns true are ignored, and the dialog
        // stays open.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }

        // The codes 1 and 2 are the only values this dialog ever reports; clicks on any other id
        // do nothing.
        if (v.getId() == R.id.tvChina) {
            if (listener != null) {
                listener.onWaySelected(1);
            }
            dismiss();
        } else if (v.getId() == R.id.tvVietnam) {
            if (listener != null) {
                listener.onWaySelected(2);
            }
            dismiss();
        }
    }

    public void setOnSelectWayListener(OnSelectWayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // This dialog is dp2px(130) narrower than the screen, narrower than the room dialogs,
        // which subtract dp2px(90).
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(130);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public interface OnSelectWayListener {
        void onWaySelected(int way);
    }
}
