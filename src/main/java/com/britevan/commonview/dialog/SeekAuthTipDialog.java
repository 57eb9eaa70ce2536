/*
 * Shows a full-width bottom sheet describing the user's verification state, built from fragment
 * arguments. An int "status" of 3 shows a confirm button that opens the
 * "/KlcSeek/SeekAuthActivity" route with no extras. Any other status reads an AppSeekConsultantVO
 * parcelable and switches on its approvalStatus. A value of 0 shows the in-review icon, title and
 * tip. A value of -1 shows a failure title, an optional remark and a retry button that opens the
 * same route with the three stored image fields as extras. Other approval values, and missing
 * arguments, leave the inflated layout untouched.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.britevan.base.base.BaseDialogFragment;
import com.britevan.busseek.entity.AppSeekConsultantVO;
import com.britevan.commonview.R;
import com.britevan.util.utils.ClickUtils;

public class SeekAuthTipDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seek_auth_tip;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, no view is configured and no button gets a click handler.
        if (bundle != null) {
            // A missing key reads as 0, which takes the VO branch below.
            int status = bundle.getInt("status", 0);
            ImageView ivStatus = mRootView.findViewById(R.id.ivStatus);
            TextView tvTitle = mRootView.findViewById(R.id.tvTitle);
            TextView tvInfo = mRootView.findViewById(R.id.tvInfo);
            TextView tvConfirm = mRootView.findViewById(R.id.tvConfirm);

            if (status == 3) {
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap for which ClickUtils.isFastDoubleClick() returns true is ignored,
                        // so it neither navigates nor dismisses.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        ARouter.getInstance().build("/KlcSeek/SeekAuthActivity").navigation();
                        dismiss();
                    }
                });
            } else {
                // Any status other than 3 requires the caller to put an "AppSeekConsultantVO"
                // parcelable in the arguments, because its fields are read directly.
                AppSeekConsultantVO consultantVO = bundle.getParcelable("AppSeekConsultantVO");
                if (consultantVO.approvalStatus == 0) {
                    ivStatus.setImageResource(R.mipmap.icon_anchor_center_tip_ing);
                    tvTitle.setText(getResources().getString(R.string.anchor_verity_ing));
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(getResources().getString(R.string.anchor_verify_tip));
                } else if (consultantVO.approvalStatus == -1) {
                    tvTitle.setText(getResources().getString(R.string.anchor_verify_failed));
                    // The remark is shown only when non-empty; otherwise tvInfo keeps its
                    // visibility from the layout.
                    if (!TextUtils.isEmpty(consultantVO.approvalRemark)) {
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(consultantVO.approvalRemark);
                    }
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvConfirm.setText(getResources().getString(R.string.anchor_verify_again));

                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same guard applies here. On a real tap, frontView, backView and
                            // handsetView from the VO are passed as string extras named
                            // seekPictureFront, seekPictureReverse and seekPictureHand.
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // 去认证
                            ARouter.getInstance().build("/KlcSeek/SeekAuthActivity").withString("seekPictureFront", consultantVO.frontView)
                                    .withString("seekPictureReverse", consultantVO.backView).withString("seekPictureHand", consultantVO.handsetView).navigation();
                            dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window is anchored to the bottom at full width and uses the bottomToTopAnim window
        // animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
