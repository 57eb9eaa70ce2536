/*
 * Shows each tip or picker dialog with a Bundle of arguments, taps its buttons and checks both the
 * labels it displays and the values its listener reports. Reports of every kind go into one list,
 * so one assertion covers the whole sequence of callbacks a test caused. When one test shows
 * several dialogs, the clock is moved on between them, because a tap that follows the last
 * accepted tap with no time between them is dropped.
 */
package com.britevan.commonview.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.britevan.TestHost;
import com.britevan.busseek.entity.AppSeekConsultantVO;
import com.britevan.commonview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 6: the seek tip, the height, phone-code-way and measurements dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest extends DialogHost {

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> reported = new ArrayList<>();

    @Test
    public void notAppliedConfirmOpensSeekAuth() {
        // Status 3 goes in without a consultant object, and the test only expects confirm to start
        // an activity, the seek-auth route that setUp registered.
        Bundle args = new Bundle();
        args.putInt("status", 3);
        SeekAuthTipDialog d = show(new SeekAuthTipDialog(), args);
        view(d, R.id.tvConfirm).performClick();
        assertNotNull(TestHost.started());
    }

    @Test
    public void verifyingShowsIconAndTexts() {
        SeekAuthTipDialog d = seekTip(0, "");
        ImageView icon = view(d, R.id.ivStatus);
        // Compares the resource the icon's drawable was built from, not the pixels.
        assertEquals(R.mipmap.icon_anchor_center_tip_ing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.anchor_verity_ing), text(d, R.id.tvTitle));
        assertEquals(activity.getString(R.string.anchor_verify_tip), text(d, R.id.tvInfo));
        assertEquals(View.VISIBLE, view(d, R.id.tvInfo).getVisibility());
    }

    @Test
    public void failedShowsRemarkAndRetryOpensSeekAuthWithPhotos() {
        // A status of -1 with a remark is expected to show the remark as the info text.
        SeekAuthTipDialog d = seekTip(-1, "照片模糊");
        assertEquals(activity.getString(R.string.anchor_verify_failed), text(d, R.id.tvTitle));
        assertEquals("照片模糊", text(d, R.id.tvInfo));
        assertEquals(View.VISIBLE, view(d, R.id.tvInfo).getVisibility());
        assertEquals(activity.getString(R.string.anchor_verify_again), text(d, R.id.tvConfirm));

        view(d, R.id.tvConfirm).performClick();
        // The front, back and handset names set in seekTip must arrive as the three picture extras
        // in that order.
        Intent intent = TestHost.started();
        assertEquals("f.jpg b.jpg h.jpg", intent.getStringExtra("seekPictureFront") + " "
                + intent.getStringExtra("seekPictureReverse") + " " + intent.getStringExtra("seekPictureHand"));
    }

    @Test
    public void failedWithoutRemarkHidesTheRemarkRow() {
        SeekAuthTipDialog d = seekTip(-1, "");
        assertEquals(View.GONE, view(d, R.id.tvInfo).getVisibility());
    }

    @Test
    public void heightPreselectsTheArgumentAndReportsCentimetres() {
        SelectHeightDialog d = height(180);
        assertEquals("180cm", shown(view(d, R.id.numberPicker)));
        view(d, R.id.btn_confirm).performClick();
        assertEquals(List.of(180), reported);
    }

    @Test
    public void heightMissingOrOutOfRangeTakes170() {
        // A null leaves the height key out of the Bundle, and 149 and 201 are expected to fall
        // back to 170 just as the missing key does.
        for (Integer h : new Integer[]{null, 149, 201}) {
            SelectHeightDialog d = height(h);
            assertEquals("170cm", shown(view(d, R.id.numberPicker)));
            view(d, R.id.btn_confirm).performClick();
            // The test clock stands still unless advanced, so without this the next dialog's
            // confirm would come 0 ms after this one and be dropped.
            TestHost.nextTap();
        }
        assertEquals(List.of(170, 170, 170), reported);
    }

    @Test
    public void chinaReports1AndVietnam2ThenCloses() {
        SelectPhoneCodeWayDialogFragment china = codeWay();
        view(china, R.id.tvChina).performClick();
        assertTrue(closed(china));
        TestHost.nextTap();
        SelectPhoneCodeWayDialogFragment vietnam = codeWay();
        view(vietnam, R.id.tvVietnam).performClick();
        assertTrue(closed(vietnam));
        assertEquals(List.of(1, 2), reported);
    }

    @Test
    public void secondQuickTapIsDropped() {
        SelectPhoneCodeWayDialogFragment d = codeWay();
        // Both taps come at the same clock time, so the second one's gap is 0 ms, under the 500 ms
        // interval, and only the first reports.
        view(d, R.id.tvChina).performClick();
        view(d, R.id.tvVietnam).performClick();
        assertEquals(List.of(1), reported);
    }

    @Test
    public void measurementsPreselectThePickersAndReportThem() {
        SelectSanweiDialog d = sanwei("86,62,95");
        assertEquals("86,62,95", shown(view(d, R.id.bustPicker)) + "," + shown(view(d, R.id.waistPicker))
                + "," + shown(view(d, R.id.hipPicker)));
        view(d, R.id.btn_confirm).performClick();
        assertEquals(List.of("86,62,95"), reported);
    }

    @Test
    public void measurementsOutOfRangeOrMalformedTakeDefaults() {
        // The first string holds values the dialog rejects, the second has only two parts and the
        // third has none, and each one must report the defaults for all three measurements.
        for (String s : new String[]{"69,81,101", "85,65", null}) {
            SelectSanweiDialog d = sanwei(s);
            view(d, R.id.btn_confirm).performClick();
            TestHost.nextTap();
        }
        assertEquals(List.of("85,65,90", "85,65,90", "85,65,90"), reported);
    }

    /**
     * Always passes status 1 in the Bundle, and the dialog gets its approval status and remark
     * from the parcelled consultant object.
     */
    private SeekAuthTipDialog seekTip(int approvalStatus, String remark) {
        AppSeekConsultantVO vo = new AppSeekConsultantVO();
        vo.approvalStatus = approvalStatus;
        vo.approvalRemark = remark;
        vo.frontView = "f.jpg";
        vo.backView = "b.jpg";
        vo.handsetView = "h.jpg";
        Bundle args = new Bundle();
        args.putInt("status", 1);
        args.putParcelable("AppSeekConsultantVO", vo);
        return show(new SeekAuthTipDialog(), args);
    }

    private SelectHeightDialog height(Integer h) {
        Bundle args = new Bundle();
        if (h != null) {
            args.putInt("height", h);
        }
        SelectHeightDialog d = new SelectHeightDialog();
        d.setOnSelectHeightListener(reported::add);
        return show(d, args);
    }

    private SelectPhoneCodeWayDialogFragment codeWay() {
        SelectPhoneCodeWayDialogFragment d = new SelectPhoneCodeWayDialogFragment();
        d.setOnSelectWayListener(reported::add);
        return show(d, null);
    }

    private SelectSanweiDialog sanwei(String s) {
        Bundle args = new Bundle();
        // A null string is stored as a key with no value, unlike height, which leaves the key out.
        args.putString("sanwei", s);
        SelectSanweiDialog d = new SelectSanweiDialog();
        d.setOnSanweiSelectedListener((b, w, h) -> reported.add(b + "," + w + "," + h));
        return show(d, args);
    }

    /**
     * Arguments go in before show adds the fragment, because a fragment's arguments can't be set
     * once its state is saved.
     */
    private <T extends DialogFragment> T show(T d, Bundle args) {
        d.setArguments(args);
        return show(d);
    }

    /**
     * Reads the label the picker shows by using its current value as the index into its displayed
     * values.
     */
    private static String shown(NumberPicker p) {
        return p.getDisplayedValues()[p.getValue()];
    }
}
