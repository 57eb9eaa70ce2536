/*
 * Shows the room info dialog for each room type and the six-box password dialog in the shared host
 * activity, then checks their texts, sizes and visibility. Confirm taps are counted and entered
 * passwords are collected, so each test can check both how often the listener ran and whether the
 * dialog closed.
 */
package com.britevan.commonview.dialog;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.commonview.R;
import com.britevan.util.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the room info and room password dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RoomDialogsTest extends DialogHost {

    /**
     * Counts calls to the room listener; a close tap must leave it at zero.
     */
    private int confirms;
    private final List<String> passwords = new ArrayList<>();

    @Test
    public void ticketRoomShowsPriceAndConfirmCallsListenerThenCloses() {
        RoomOtherTipDialogFragment d = room(2, "10");
        assertEquals("门票房间", text(d, R.id.tv_title));
        assertEquals("10" + activity.getString(R.string.currency_name) + "/张", text(d, R.id.tv_price));
        assertEquals(View.VISIBLE, view(d, R.id.tv_price).getVisibility());
        assertEquals("我要去看看", text(d, R.id.tv_sure));
        // The dialog window is expected to be the screen width less 90 dp, a 45 dp gap on each
        // side.
        assertEquals(DensityUtils.getScreenWidth() - DensityUtils.dp2px(90),
                d.getDialog().getWindow().getAttributes().width);

        view(d, R.id.tv_sure).performClick();
        assertEquals(1, confirms);
        assertTrue(closed(d));
    }

    @Test
    public void timedRoomPricesPerMinute() {
        RoomOtherTipDialogFragment d = room(3, "5");
        assertEquals("计时房间", text(d, R.id.tv_title));
        assertEquals("5" + activity.getString(R.string.currency_name) + "/分钟", text(d, R.id.tv_price));
    }

    @Test
    public void nobleRoomShowsContentWithoutPrice() {
        RoomOtherTipDialogFragment d = room(4, "10");
        assertEquals("贵族房间", text(d, R.id.tv_title));
        assertEquals(View.VISIBLE, view(d, R.id.tv_content).getVisibility());
        assertEquals(View.GONE, view(d, R.id.layoutPrice).getVisibility());
        TextView sure = view(d, R.id.tv_sure);
        assertEquals("去开通贵族", sure.getText().toString());
        // Type 4 hides the price row and gives the button a 15 dp top margin instead.
        assertEquals(DensityUtils.dp2px(15), ((LinearLayout.LayoutParams) sure.getLayoutParams()).topMargin);
    }

    @Test
    public void otherRoomTypeKeepsLayoutTexts() {
        // Type 1 is none of the types 2, 3 or 4, so the title and button keep the texts from the
        // layout.
        RoomOtherTipDialogFragment d = room(1, "10");
        assertEquals(activity.getString(R.string.commonview_room_title), text(d, R.id.tv_title));
        assertEquals(View.GONE, view(d, R.id.tv_price).getVisibility());
        assertEquals(View.GONE, view(d, R.id.tv_content).getVisibility());
        assertEquals(activity.getString(R.string.commonview_confirm), text(d, R.id.tv_sure));
    }

    @Test
    public void closeDismissesWithoutConfirming() {
        RoomOtherTipDialogFragment d = room(2, "10");
        view(d, R.id.iv_close).performClick();
        assertTrue(closed(d));
        assertEquals(0, confirms);
    }

    @Test
    public void sixTypedCharactersFillTheBoxesAndComplete() {
        RoomPasswordDialogFragment d = password();
        // The sixth digit fills the last box, reports the joined password once and closes the
        // dialog.
        type(d, "123456");
        assertEquals("1,2,3,4,5,6,", boxes(d));
        assertEquals(List.of("123456"), passwords);
        assertTrue(closed(d));
    }

    @Test
    public void deletingClearsTheBoxesAfterIt() {
        RoomPasswordDialogFragment d = password();
        // Five digits fill boxes 1 to 5, and the two deletes then clear boxes 5 and 4, leaving
        // "1,2,3,,,,". No password is reported because six boxes were never full.
        type(d, "12345");
        key(d, KeyEvent.KEYCODE_DEL);
        key(d, KeyEvent.KEYCODE_DEL);
        assertEquals("1,2,3,,,,", boxes(d));
        assertTrue(passwords.isEmpty());
    }

    private RoomOtherTipDialogFragment room(int type, String price) {
        RoomOtherTipDialogFragment d = new RoomOtherTipDialogFragment();
        d.setRoomInfo(type, price);
        d.setOnRoomOtherListener(() -> confirms++);
        return show(d);
    }

    private RoomPasswordDialogFragment password() {
        RoomPasswordDialogFragment d = new RoomPasswordDialogFragment();
        d.setOnRoomPasswordListener(passwords::add);
        return show(d);
    }

    /** Types digits as key presses into the hidden field. */
    private static void type(DialogFragment d, String digits) {
        for (char c : digits.toCharArray()) {
            // Digit key codes are consecutive from KEYCODE_0, so '7' maps to KEYCODE_7, while a
            // character that is not a digit would give some other key.
            key(d, KeyEvent.KEYCODE_0 + (c - '0'));
        }
    }

    /**
     * Sends only a key-down event; the hidden field is expected to act on it without a matching
     * key-up.
     */
    private static void key(DialogFragment d, int code) {
        ((EditText) view(d, R.id.edit)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** The six boxes' texts, each followed by a comma. */
    private static String boxes(DialogFragment d) {
        // The text of each box in order, each followed by a comma, so an empty box shows as two
        // commas in a row.
        String texts = "";
        for (int id : new int[]{R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5, R.id.edit6}) {
            texts += text(d, id) + ",";
        }
        return texts;
    }
}
