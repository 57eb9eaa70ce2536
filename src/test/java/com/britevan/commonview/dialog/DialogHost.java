/*
 * Gives the dialog tests a live Activity to show a DialogFragment in, after the host is started
 * with the seek-auth route registered, and lets them reach the dialog's views by id.
 */
package com.britevan.commonview.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britevan.TestHost;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The host activity the dialog tests show their dialogs in, with its fragment manager. */
public abstract class DialogHost {

    protected Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start("/KlcSeek/SeekAuthActivity");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected <T extends DialogFragment> T show(T d) {
        d.show(activity.getFragmentManager(), "dialog");
        // Running the transaction and the looper at once lets a test call getView right after show
        // returns.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    protected boolean closed(DialogFragment d) {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper runs first so that a dismiss posted to it reaches the fragment manager before
        // isAdded is read.
        activity.getFragmentManager().executePendingTransactions();
        return !d.isAdded();
    }

    protected static <V extends View> V view(DialogFragment d, int id) {
        return d.getView().findViewById(id);
    }

    protected static String text(DialogFragment d, int id) {
        return ((TextView) view(d, id)).getText().toString();
    }
}
