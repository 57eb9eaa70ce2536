/*
 * Shows a centered tip before entering a room, with text and buttons chosen by a numeric room
 * type. The caller sets the type and price with setRoomInfo and the callback with
 * setOnRoomOtherListener before the fragment's activity is created. onActivityCreated reads those
 * fields once to fill the layout, so later changes do not redraw it. Type 2 shows a per-ticket
 * price, type 3 a per-minute price, and type 4 hides the price row and shows the content text. Any
 * other type leaves the inflated layout unchanged. The confirm button notifies the listener and
 * then dismisses, while the close icon only dismisses.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.base.base.BaseDialogFragment;
import com.britevan.commonview.R;
import com.britevan.util.utils.DensityUtils;
import app.base.core.config.CurrencyConfig;

/**
 * 房间信息弹框
 */
public class RoomOtherTipDialogFragment extends BaseDialogFragment {

    /**
     * Stays 0 if setRoomInfo is never called, and 0 matches none of the branches below.
     */
    private int roomType;
    /**
     * Used verbatim as the start of the price line, so any formatting has to be done by the
     * caller.
     */
    private String price;
    private OnRoomOtherListener listener;

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_joinroom;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (roomType == 2) {
            ((TextView) mRootView.findViewById(R.id.tv_title)).setText("门票房间");

            mRootView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            TextView tv_price = mRootView.findViewById(R.id.tv_price);
            tv_price.setVisibility(View.VISIBLE);
            // The price text is built as price + currency name + unit; for example, price "10"
            // gives "10", then the configured currency name, then "/张".
            tv_price.setText(price + CurrencyConfig.getInstance().getCurrencyName() + "/张");
            ((TextView) mRootView.findViewById(R.id.tv_sure)).setText("我要去看看");

        } else if (roomType == 3) {
            ((TextView) mRootView.findViewById(R.id.tv_title)).setText("计时房间");

            mRootView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            TextView tv_price = mRootView.findViewById(R.id.tv_price);
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText(price + CurrencyConfig.getInstance().getCurrencyName() + "/分钟");
            ((TextView) mRootView.findViewById(R.id.tv_sure)).setText("我要去看看");

        } else if (roomType == 4) {
            ((TextView) mRootView.findViewById(R.id.tv_title)).setText("贵族房间");

            mRootView.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
            // Type 4 hides the whole price container, not just tv_price as the other branches do.
            mRootView.findViewById(R.id.layoutPrice).setVisibility(View.GONE);
            TextView tv_sure = mRootView.findViewById(R.id.tv_sure);
            ((LinearLayout.LayoutParams) tv_sure.getLayoutParams()).setMargins(0, DensityUtils.dp2px(15), 0, 0);
            tv_sure.setText("去开通贵族");
        }

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is optional, and the dialog closes whether or not one is set.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setOnRoomOtherListener(OnRoomOtherListener listener) {
        this.listener = listener;
    }

    public interface OnRoomOtherListener {
        void onConfirm();
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is the screen width minus dp2px(90), so a narrow margin remains on each
        // side when it is centered.
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(90);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * This must be called before the dialog is shown, because onActivityCreated reads these values
     * only once.
     */
    public void setRoomInfo(int roomType, String price) {
        this.roomType = roomType;
        this.price = price;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
