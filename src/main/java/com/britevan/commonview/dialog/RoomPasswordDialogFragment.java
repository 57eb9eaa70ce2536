/*
 * Collects a six-character room password through one input field and mirrors each typed character
 * into six separate display boxes. A TextWatcher on that input looks at the current length after
 * each edit. It writes the newest character into the matching box and clears every box after it,
 * so deleting characters also empties the boxes. When the length reaches six, the full string goes
 * to OnRoomPasswordListener and the dialog dismisses itself. The close icon dismisses without any
 * callback.
 */
package com.britevan.commonview.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.britevan.base.base.BaseDialogFragment;
import com.britevan.commonview.R;
import com.britevan.util.utils.DensityUtils;

/**
 * 加入密码房间弹框
 */
public class RoomPasswordDialogFragment extends BaseDialogFragment {

    /**
     * The six boxes are display-only: the watcher writes them, and nothing here reads them back.
     */
    private EditText pwdInput1;
    private EditText pwdInput2;
    private EditText pwdInput3;
    private EditText pwdInput4;
    private EditText pwdInput5;
    private EditText pwdInput6;
    private OnRoomPasswordListener listener;

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_join_pwdroom;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The boxes are looked up before the watcher is registered, so afterTextChanged never runs
        // while these fields are still null.
        pwdInput1 = mRootView.findViewById(R.id.edit1);
        pwdInput2 = mRootView.findViewById(R.id.edit2);
        pwdInput3 = mRootView.findViewById(R.id.edit3);
        pwdInput4 = mRootView.findViewById(R.id.edit4);
        pwdInput5 = mRootView.findViewById(R.id.edit5);
        pwdInput6 = mRootView.findViewById(R.id.edit6);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This is the only field whose text is read; the six boxes just reflect it.
        EditText editText = mRootView.findViewById(R.id.edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length decides which box changes, and boxes before that one keep what they
                // already show. For example, going from "123" back to "12" lands in the length-2
                // branch, which rewrites box 2 with "2" and clears boxes 3 to 6.
                String newStr = s.toString();
                if (newStr.length() == 0) {
                    pwdInput1.setText("");
                    pwdInput2.setText("");
                    pwdInput3.setText("");
                    pwdInput4.setText("");
                    pwdInput5.setText("");
                    pwdInput6.setText("");
                } else if (newStr.length() == 1) {
                    // With one character, the whole string is that character, so no substring is
                    // needed.
                    pwdInput1.setText(newStr);
                    pwdInput2.setText("");
                    pwdInput3.setText("");
                    pwdInput4.setText("");
                    pwdInput5.setText("");
                    pwdInput6.setText("");
                } else if (newStr.length() == 2) {
                    pwdInput2.setText(newStr.substring(1, 2));
                    pwdInput3.setText("");
                    pwdInput4.setText("");
                    pwdInput5.setText("");
                    pwdInput6.setText("");
                } else if (newStr.length() == 3) {
                    pwdInput3.setText(newStr.substring(2, 3));
                    pwdInput4.setText("");
                    pwdInput5.setText("");
                    pwdInput6.setText("");
                } else if (newStr.length() == 4) {
                    pwdInput4.setText(newStr.substring(3, 4));
                    pwdInput5.setText("");
                    pwdInput6.setText("");
                } else if (newStr.length() == 5) {
                    pwdInput5.setText(newStr.substring(4, 5));
                    pwdInput6.setText("");
                } else if (newStr.length() == 6) {
                    // A length above six matches no branch, so the boxes stay as they are.
                    pwdInput6.setText(newStr.substring(5, 6));
                    // The full six-character string goes to the listener before the dismiss.
                    // Without a listener, the dialog still closes.
                    if (listener != null) {
                        listener.onPasswordComplete(newStr);
                    }
                    dismiss();
                }
            }
        });
    }

    public void setOnRoomPasswordListener(OnRoomPasswordListener listener) {
        this.listener = listener;
    }

    public interface OnRoomPasswordListener {
        void onPasswordComplete(String password);
    }


    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(90);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
