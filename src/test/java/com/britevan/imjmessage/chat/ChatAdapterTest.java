/*
 * Drives ChatAdapter inside a real RecyclerView: each test builds messages with msg and hands them
 * to show newest first, and show creates a new list and adapter. The test then scrolls to
 * positions and checks the bound views, or the events the click listener records. setUp registers
 * three routes and signs ME in, so a tap that routes opens an activity that started can read, and
 * messages marked mine carry ME as their sender id. Taps go through tap, which moves the clock
 * first so the adapter's guard against fast taps lets them pass, and the main looper is idled
 * after each step so work posted to it has run before anything is asserted.
 */
package com.britevan.imjmessage.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.britevan.TestHost;
import com.britevan.imjmessage.R;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.wengying666.imsocket.ImConnection;
import com.wengying666.imsocket.model.ImMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import base.net.http.client.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    private static final long ME = 1001;
    /** 2026-01-05 08:00 local time; message n is n minutes later. */
    private static final long T0 = new GregorianCalendar(2026, 0, 5, 8, 0).getTimeInMillis();

    /**
     * Each listener callback appends "kind detail" here, so one equals check covers both the order
     * and the arguments of the callbacks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;
    private ChatAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestHost.start("/KlcHomePage/HomePageActivity", "/KlcShopping/OrderDetailsActivity", "/KlcSeek/SeekOrderDetailsActivity");
        UserSession.signIn(ME, "token");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsConversationOldestFirstEachKindInItsLayout() throws Exception {
        // Writes a 4x4 blue PNG to a temp file and makes it the first message's avatar, so the
        // check at the end can tell a loaded image by its colour.
        File avatar = File.createTempFile("avatar", ".png");
        Bitmap blue = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImMessage text = msg(1, 8, false, "{txt:'你好[微笑]',top:true}");
        text.sender_UGID_extraInfo.put("avatar", avatar.getAbsolutePath());
        // Passed newest first; the positions checked below show the adapter lists them oldest
        // first, with msg 1 at position 0 and msg 13 at position 12.
        show(false, msg(13, 123, false, "{}"), msg(12, 7, false, "{userId:" + ME + ",userTitle:'约单',userContext:'明天见'}"),
                msg(11, 10, false, "{orderStatus:2,productName:'茶',productNum:2,totalAmount:'9.9'}"),
                msg(10, 1201, false, "{userName:'小明',userId:7}"), msg(9, 9, false, "{eventText:'群名已修改'}"),
                msg(8, 1102, false, "{toUserName:'A',sendUserName:'B',unitPrice:1.5,sendUserId:8}"),
                msg(7, 1101, true, "{currencyType:1,deductionAfterTotalValue:12.50}"),
                msg(6, 5, false, "{status:2}"), msg(5, 4, true, "{status:0,time:'00:35'}"),
                msg(4, 2, false, "{time:'3500',recordUrl:'a.mp3'}"),
                msg(3, 1, true, "{ownIcon:'o',giftIcon:'g',single:true,giftCount:3}"), msg(2, 0, true, "{picUrlStr:'p'}"), text);

        // The last visible item is 12, so after setData the list shows the newest message.
        assertEquals(12, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        TextView content = text(0, R.id.contentTv);
        assertEquals("你好[微笑]", content.getText().toString());
        // The six characters stay as typed, and one ImageSpan over them draws the bracketed tag as
        // an image.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, 6, ImageSpan.class).length);
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.ivMsgTop).getVisibility());
        assertEquals("用户1", text(0, R.id.tvUserName).getText());
        // Sex 1 and age 25 from the sender's extra info become one label in the first child of the
        // sex layout.
        assertEquals("♂25", ((TextView) ((LinearLayout) item(0).findViewById(R.id.layoutSex)).getChildAt(0)).getText());
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.ivWealthGradeImg).getVisibility());
        assertNotNull(item(1).findViewById(R.id.imageIv));
        assertEquals("送给TA", text(2, R.id.typeTv).getText());
        assertEquals("x3", text(2, R.id.countTv).getText());
        // A time of "3500" shows as 3. The other tests expect "1001" to give 1 while "1000" stays
        // 1000, so only values above 1000 are cut down to whole seconds.
        assertEquals("3``", text(3, R.id.durationTv).getText());
        assertEquals(View.VISIBLE, item(3).findViewById(R.id.redPoint).getVisibility());
        // A call message with status 0 shows its time as a duration, while status 2 shows a fixed
        // hung-up text instead.
        assertEquals("通话时长：00:35", text(4, R.id.contentTv).getText());
        assertEquals("你已挂断", text(5, R.id.contentTv).getText());
        // 12.50 of currency type 1 is shown with its trailing zero dropped.
        assertEquals("12.5金币", text(6, R.id.tvRedEnvelopeValue).getText());
        assertEquals("A抢到了B红包雨中的1.5金币", text(7, R.id.tvContent).getText().toString());
        assertEquals("群名已修改", text(8, R.id.eventTv).getText());
        assertEquals("欢迎我们的家族新成员小明，有你更精彩！", text(9, R.id.tvGroupJoinContent).getText().toString());
        assertEquals("订单已发货", text(10, R.id.tvOrderType).getText());
        assertEquals("约单", text(11, R.id.tvTitle).getText());
        assertNotNull(item(12));

        ImageView avatarIv = item(0).findViewById(R.id.avatarIv);
        // Loading the avatar finishes off the main thread, so the test polls up to 200 times at 50
        // ms, about ten seconds, and idles the looper each time until the drawable holds the blue
        // bitmap.
        for (int i = 0; i < 200 && !(avatarIv.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) avatarIv.getDrawable()).getSourceBitmap().getPixel(1, 1) == 0xFF0000FF); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0xFF0000FF, ((RoundedDrawable) avatarIv.getDrawable()).getSourceBitmap().getPixel(1, 1));
    }

    @Test
    public void dayHeadersFailureMarksAndHiddenSender() {
        ImMessage nextDay = msg(3, 8, true, "{txt:'c'}");
        // Moves message 3 one day later so that a new day header must appear above it.
        nextDay.createTime += 24 * 60 * 60 * 1000L;
        nextDay.sendStatus = 404;
        ImMessage sameDay = msg(2, 8, true, "{txt:'b'}");
        sameDay.sendStatus = 1;
        show(true, nextDay, sameDay, msg(1, 8, false, "{txt:'a'}"));
        // Message 1 at 08:01 heads the first day and message 2 on the same day gets no header,
        // while message 3, moved a day on, gets a header showing its full date.
        assertEquals("2026-01-05 08:01", text(0, R.id.time).getText());
        assertEquals(View.GONE, item(1).findViewById(R.id.time).getVisibility());
        assertEquals("2026-01-06 08:03", text(2, R.id.time).getText());
        assertEquals(View.GONE, item(0).findViewById(R.id.layoutUserName).getVisibility());
        // Send status 1 keeps the fail mark invisible, whereas each status in the loop below is
        // expected to show it on message 3.
        assertEquals(View.INVISIBLE, item(1).findViewById(R.id.icon_fail).getVisibility());
        for (int status : new int[]{4, 404, 405, 701}) {
            adapter.updateSendStatus(3, status);
            assertEquals(View.VISIBLE, item(2).findViewById(R.id.icon_fail).getVisibility());
        }
    }

    @Test
    public void voiceSecondsEnvelopeUnitsAndUnknownTypes() {
        show(false, msg(6, 1101, false, "{currencyType:1,deductionAfterTotalValue:10}"),
                msg(5, 1101, false, "{currencyType:2,deductionAfterTotalValue:0.999}"),
                msg(4, 99, false, "{}"), msg(3, 2, true, "{time:'0'}"), msg(2, 2, false, "{time:'1000'}"),
                msg(1, 2, false, "{time:'1001'}"));
        // The voice times run 1001, 1000 and 0: 1001 ms becomes 1 second, 1000 is shown as it is,
        // and 0 hides the duration.
        assertEquals("1``", text(0, R.id.durationTv).getText());
        assertEquals("1000``", text(1, R.id.durationTv).getText());
        assertEquals(View.INVISIBLE, item(2).findViewById(R.id.durationTv).getVisibility());
        // Type 99 is not a known kind and gets a layout without contentTv.
        assertNull(item(3).findViewById(R.id.contentTv));
        // 0.999 is cut to 0.99 rather than rounded up to 1, and currency type 2 shows a different
        // unit from type 1.
        assertEquals("0.99钻石", text(4, R.id.tvRedEnvelopeValue).getText());
        assertEquals("10金币", text(5, R.id.tvRedEnvelopeValue).getText());
    }

    @Test
    public void shopOrderStatuses() {
        // Indexed by order status; index 0 and status 8 are expected to show no title.
        String[] titles = {"", "新订单提醒", "订单已发货", "买家申请售后", "售后申请被拒绝", "售后申请已同意", "买家已寄回商品", "退款成功", ""};
        List<ImMessage> orders = new ArrayList<>();
        // Statuses are added from 8 down to 1, so status s ends up at position s - 1.
        for (int status = 8; status >= 1; status--) {
            orders.add(msg(status, 10, false, "{orderStatus:" + status + ",refundType:1,tips:'48小时',refundNotesImages:'a,b',totalAmount:'5',refundTime:" + T0 + "}"));
        }
        show(false, orders.toArray(new ImMessage[0]));
        int[] rows = {R.id.tvName, R.id.tvRefundType, R.id.tvReason, R.id.tvTip, R.id.layoutRefundImages, R.id.tvRefundTime, R.id.tvHandle};
        // One string per status, each char giving one entry of rows in order, where '1' means
        // visible: status 1 gives "1000001", so only the name and the handle row show.
        String[] shown = {"1000001", "0000001", "0101101", "0110001", "0101000", "0101001", "0100010", "0000000"};
        for (int status = 1; status <= 8; status++) {
            View card = item(status - 1);
            assertEquals(titles[status], ((TextView) card.findViewById(R.id.tvOrderType)).getText());
            for (int r = 0; r < rows.length; r++) {
                assertEquals("status " + status + " row " + r, shown[status - 1].charAt(r) == '1',
                        card.findViewById(rows[r]).getVisibility() == View.VISIBLE);
            }
        }
        assertEquals("退款将在48小时内退回原支付账户", text(4, R.id.tvTip).getText());
        // Status 3 lists two refund images from "a,b", so the second image slot past them stays
        // invisible.
        assertEquals(View.INVISIBLE, item(2).findViewById(R.id.ivRefundImage2).getVisibility());
        // The refund time T0 is shown to the minute in the device's time zone.
        assertEquals("到账时间：2026-01-05 08:00", text(6, R.id.tvRefundTime).getText());
    }

    @Test
    public void keepsTheListCurrent() {
        List<ImMessage> page = new ArrayList<>();
        page.add(msg(20, 2, true, "{time:'2'}"));
        for (int id = 19; id >= 1; id--) {
            page.add(msg(id, 8, false, "{txt:'t" + id + "'}"));
        }
        // Shows messages 20 down to 11, then prepends 10 down to 1 as an older page. After the
        // prepend the first visible item is 10, so the list stays on the same messages, which now
        // sit ten places lower.
        show(false, page.subList(0, 10).toArray(new ImMessage[0]));
        adapter.prependMessages(new ArrayList<>(page.subList(10, 20)));
        idle();
        assertEquals(10, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(1, adapter.getFirstMessageId());
        // appendMessage returns the new position, 20, right after the 20 messages at positions 0
        // to 19.
        assertEquals(20, adapter.appendMessage(msg(21, 8, true, "{txt:'new'}")));
        idle();
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // Removing message 1 makes 2 the oldest and shifts the others up a place, so message 21
        // moves to position 19, message 20 to 18 and message 19 to 17.
        adapter.removeMessage(1);
        assertEquals(2, adapter.getFirstMessageId());
        assertEquals(20, adapter.getItemCount());
        adapter.updateSendStatus(21, 4);
        assertEquals(View.VISIBLE, item(19).findViewById(R.id.icon_fail).getVisibility());
        adapter.updateVoiceStatus(20, 1, "审核中");
        assertEquals(R.mipmap.icon_chat_voice_wait, voiceStatus(18));
        adapter.updateVoiceStatus(20, 2, "未通过");
        assertEquals(R.mipmap.icon_chat_voice_fail, voiceStatus(18));
        adapter.putTranslation(19, "t!");
        assertEquals("t!", text(17, R.id.tvTranslate).getText());
    }

    @Test
    public void tapsReachTheListenerRoutesAndResend() {
        ImMessage failed = msg(4, 8, true, "{txt:'x'}");
        failed.sendStatus = 4;
        show(false, failed, msg(3, 7, false, "{promiseOrderId:55}"), msg(2, 2, false, "{time:'5',recordUrl:'v.mp3'}"),
                msg(1, 8, false, "{txt:'a'}"));
        // Position 1 is message 2's voice, position 2 message 3's order reference and position 3
        // message 4, whose send failed.
        tap(item(1).findViewById(R.id.layoutChatMsgContent));
        assertEquals(Arrays.asList("voice v.mp3"), events);
        tap(item(2).findViewById(R.id.layoutChatMsgContent));
        assertEquals(55, TestHost.started().getLongExtra("seekOrderId", 0));
        // Tapping the fail mark resends: the message leaves the list, so the count drops from 4 to
        // 3, and goes into the connection's outbox.
        tap(item(3).findViewById(R.id.icon_fail));
        assertEquals(3, adapter.getItemCount());
        assertTrue(ImConnection.getInstance().outbox.contains(failed));
    }

    @Test
    public void avatarLongPressAndQuickTapRules() {
        show(false, msg(3, 0, false, "{picUrlStr:'p3'}"), msg(2, 0, true, "{picUrlStr:'p2'}"), msg(1, 8, false, "{txt:'a'}"));
        // The tap on my own avatar opens the home page with ME and does not reach the listener.
        tap(item(1).findViewById(R.id.avatarIv));
        assertEquals(ME, TestHost.started().getLongExtra("anchor_id", 0));
        tap(item(0).findViewById(R.id.avatarIv));
        // A second click with no time moved is dropped, so only one avatar event is recorded.
        item(0).findViewById(R.id.avatarIv).performClick();
        // Long presses are not dropped as fast taps, and each reports whether translate and copy
        // are offered: a text gets both, a picture neither, and a text that already has a
        // translation is no longer offered translate.
        item(0).findViewById(R.id.layoutChatMsgContent).performLongClick();
        item(1).findViewById(R.id.layoutChatMsgContent).performLongClick();
        adapter.putTranslation(1, "A");
        item(0).findViewById(R.id.layoutChatMsgContent).performLongClick();
        // Tapping a picture previews every picture in the conversation oldest first, with the
        // index of the one tapped.
        tap(item(2).findViewById(R.id.layoutChatMsgContent));
        assertEquals(Arrays.asList("avatar 1", "long 1 true true", "long 2 false false", "long 1 false true",
                "preview [p2, p3] 1"), events);
        assertNull(TestHost.started());

        // With the sender info hidden, tapping another user's avatar routes straight to the home
        // page with that sender's id, 2000 + 5, instead of calling the listener.
        show(true, msg(5, 8, false, "{txt:'b'}"));
        tap(item(0).findViewById(R.id.avatarIv));
        assertEquals(2005, TestHost.started().getLongExtra("anchor_id", 0));
    }

    @Test
    public void playedOpenedAndOrderTaps() {
        // Positions run message 20 to 24: an empty voice time, a voice time of 5.5, my red
        // envelope, and two order messages.
        show(false, msg(24, 10, false, "{buyerId:9,orderId:78}"), msg(23, 10, true, "{buyerId:" + ME + ",orderId:77}"),
                msg(22, 1101, true, "{}"), msg(21, 2, false, "{time:'5.5'}"), msg(20, 2, true, "{time:''}"));
        assertEquals(View.INVISIBLE, item(0).findViewById(R.id.durationTv).getVisibility());
        assertEquals("5.5``", text(1, R.id.durationTv).getText());
        adapter.updateVoiceStatus(20, 1, "审核中");
        // Once a voice status is set, tapping the status icon shows its text as a toast.
        tap(item(0).findViewById(R.id.ivVoiceStatus));
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());

        // A voice message without a recordUrl still reports the tap, with a null path, and each
        // tap on the envelope reports again.
        tap(item(1).findViewById(R.id.layoutChatMsgContent));
        tap(item(2).findViewById(R.id.layoutChatMsgContent));
        tap(item(2).findViewById(R.id.layoutChatMsgContent));
        assertEquals(Arrays.asList("voice null", "envelope 22", "envelope 22"), events);
        // On a new adapter the tapped voice has no red dot and the opened envelope has its grey
        // background, so the played and opened marks outlast the adapter.
        show(false, msg(22, 1101, true, "{}"), msg(21, 2, false, "{time:'5'}"));
        assertEquals(View.INVISIBLE, item(0).findViewById(R.id.redPoint).getVisibility());
        assertEquals(R.drawable.bg_message_red_right_gray,
                shadowOf(item(1).findViewById(R.id.layoutItemChatRedPacket).getBackground()).getCreatedFromResId());

        show(false, msg(24, 10, false, "{buyerId:9,orderId:78}"), msg(23, 10, true, "{buyerId:" + ME + ",orderId:77}"));
        // The order whose buyer is ME opens the order details with TYPE 1 and its orderId, while
        // the other order opens with TYPE 2.
        tap(item(0).findViewById(R.id.layoutChatMsgContent));
        Intent buyer = TestHost.started();
        assertEquals(1, buyer.getIntExtra("TYPE", 0));
        assertEquals(77, buyer.getLongExtra("orderId", 0));
        tap(item(1).findViewById(R.id.layoutChatMsgContent));
        assertEquals(2, TestHost.started().getIntExtra("TYPE", 0));
    }

    @Test
    public void namesInTextsAndWelcomeButton() {
        show(false, msg(2, 1201, false, "{userName:'小明',userId:7}"),
                msg(1, 1102, false, "{toUserName:'A',sendUserName:'B',sendUserId:8}"));
        // Tapping the name in the red-envelope-rain text opens the sender's home page, and tapping
        // the one in the join text opens the new member's.
        assertEquals(8, clickName(text(0, R.id.tvContent), "B").getLongExtra("anchor_id", 0));
        assertEquals(7, clickName(text(1, R.id.tvGroupJoinContent), "小明").getLongExtra("anchor_id", 0));
        tap(item(1).findViewById(R.id.tvWelcome));
        assertEquals(Arrays.asList("name 小明"), events);
    }

    /**
     * Expects exactly one clickable span, covering the name, and calls its onClick directly after
     * moving the clock, then returns the activity it started.
     */
    private Intent clickName(TextView view, String name) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(name, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        TestHost.nextTap();
        spans[0].onClick(view);
        return TestHost.started();
    }

    /**
     * Builds a message of the given type and JSON content, sent id minutes after T0, by ME when
     * mine or else by 2000 + id, with a sender named from its id, sex 1 and age 25.
     */
    private ImMessage msg(long id, int type, boolean mine, String content) {
        ImMessage message = new ImMessage();
        message.msgCId = id;
        message.jsonMsg = new JSONObject();
        message.jsonMsg.put("messageType", type);
        message.jsonMsg.put("messageContent", content);
        message.sendFromMy = mine;
        message.createTime = T0 + id * 60_000;
        message.senderId = mine ? ME : 2000 + id;
        message.sender_UGID_extraInfo = JSONObject.parseObject("{name:'用户" + id + "',sex:1,age:25,wealthGradeImg:'w'}");
        return message;
    }

    /** The chat screen's part: a RecyclerView with a LinearLayoutManager and the adapter on it. */
    private void show(boolean hideSenderInfo, ImMessage... newestFirst) {
        // A new list and adapter on every call, so no view or row state carries over from an
        // earlier show in the same test.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new ChatAdapter(activity, hideSenderInfo);
        adapter.setOnChatMsgClickListener(new ChatAdapter.ChatMsgClickListener() {
            public void onMessageLongClick(ImMessage msg, boolean needTranslate, boolean needCopy) {
                events.add("long " + msg.msgCId + " " + needTranslate + " " + needCopy);
            }

            public void onUserNameClick(String username) {
                events.add("name " + username);
            }

            public void onVoiceClick(String path, ImageView animIv) {
                events.add("voice " + path);
            }

            public void onImagePreview(List<String> images, int index) {
                events.add("preview " + images + " " + index);
            }

            public void onAvatarClick(ImMessage msg) {
                events.add("avatar " + msg.msgCId);
            }

            public void onRedEnvelopeClick(ImMessage msg) {
                events.add("envelope " + msg.msgCId);
            }
        });
        list.setAdapter(adapter);
        // The list is copied so the adapter gets a list of its own that it can change.
        adapter.setData(new ArrayList<>(Arrays.asList(newestFirst)));
        idle();
    }

    private View item(int position) {
        // Scrolls and idles first because findViewHolderForAdapterPosition only finds rows that
        // are laid out, and returns null for the rest.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int voiceStatus(int position) {
        return shadowOf(((ImageView) item(position).findViewById(R.id.ivVoiceStatus)).getDrawable()).getCreatedFromResId();
    }

    private TextView text(int position, int id) {
        return item(position).findViewById(id);
    }

    private void tap(View view) {
        // Moves the clock a second ahead so this click is never dropped as a fast repeat of the
        // last one.
        TestHost.nextTap();
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
