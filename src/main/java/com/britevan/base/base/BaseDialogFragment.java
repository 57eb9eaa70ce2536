package com.britevan.base.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the library's dialogs: the subclass names its style, layout, cancel rule and window
 * attributes; the base inflates the layout into mRootView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * The inflated getLayoutId(), set in onCreateView; subclasses find their views here.
     */
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    /**
     * True lets back and a touch outside the window close the dialog.
     */
    protected abstract boolean canCancel();

    /**
     * Gets the dialog's window once its content is set, so size, gravity and animation set here
     * are not reset by the decor.
     */
    protected abstract void setWindowAttributes(Window window);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, getDialogStyle());
        setCancelable(canCancel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The framework puts mRootView into the dialog here.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canCancel());
            if (dialog.getWindow() != null) {
                setWindowAttributes(dialog.getWindow());
            }
        }
    }
}
