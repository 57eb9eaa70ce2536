/*
 * Runs HttpApiMessage end to end against a local MessageBackend server under Robolectric. Each
 * test starts a new backend and signs in as user 1001, so changes made by one test never reach
 * another. Every request passes a Got, which serves as any of the three callback types. The test
 * then sleeps and idles the main looper until that callback fires. ok also asserts code 0 and
 * returns the data as the caller's type, while call returns the raw result so failures can be
 * checked.
 */
package com.britevan.libuser.httpApi;

import android.os.Looper;

import com.britevan.buscommon.modelvo.ApiUsersVideoBlackVO;
import com.britevan.busmsgcenter.model.AppHomeSystemNoticeVO;
import com.britevan.busmsgcenter.model.AppSystemNoticeUser;
import com.britevan.libbas.model.SingleString;
import com.britevan.libuser.model.ApiCommentsMsg;
import com.britevan.libuser.model.ApiNoRead;
import com.britevan.libuser.model_fun.Message_blockOperation;
import com.britevan.libuser.model_fun.Message_clearNoticeMsg;
import com.britevan.libuser.model_fun.Message_getAppSystemNoticeUserList;
import com.britevan.libuser.model_fun.Message_shortVideoCommentsList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.MessageBackend;
import base.net.http.client.HttpAdapter;
import base.net.http.client.HttpPage;
import base.net.http.client.ListCallback;
import base.net.http.client.PageCallback;
import base.net.http.client.SingleCallback;
import base.net.http.client.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpApiMessage against the backend stand-in, signed in as user 1001 of its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiMessageTest {

    private MessageBackend backend;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port, which is read back through port() on the next
        // line.
        backend = new MessageBackend(0);
        UserSession.setBaseUrl("http://127.0.0.1:" + backend.port());
        // The backend refuses a request with 401 unless _token_ equals the token it holds for the
        // given _uid_.
        UserSession.signIn(1001, "token-1001");
    }

    @After
    public void stop() {
        // The server stops before sign-out, and the next test builds a new backend, so blocks,
        // notices and read flags start fresh each time.
        backend.stop();
        UserSession.signOut();
    }

    @Test
    public void blockOperationChangesWhatGetBlockinfoReports() {
        // The explicit type argument is needed because ok's T cannot be inferred inside a field
        // access.
        assertFalse(this.<ApiUsersVideoBlackVO>ok(g -> HttpApiMessage.getBlockinfo(1003, g)).blocked);
        ok(g -> HttpApiMessage.blockOperation(1, 1003, g));
        ApiUsersVideoBlackVO info = ok(g -> HttpApiMessage.getBlockinfo(1003, g));
        assertEquals(1003, info.userId);
        assertTrue(info.blocked);

        Message_blockOperation remove = new Message_blockOperation();
        remove.type = 0;
        remove.userId = 1003;
        ok(g -> HttpApiMessage.blockOperation(remove, g));
        assertFalse(this.<ApiUsersVideoBlackVO>ok(g -> HttpApiMessage.getBlockinfo(1003, g)).blocked);
    }

    @Test
    public void systemNoticesAreCountedListedPagedAndRemoved() {
        // Two of the three notices start unread.
        assertEquals(2, this.<ApiNoRead>ok(HttpApiMessage::getAppSystemNoRead).count);
        List<AppHomeSystemNoticeVO> notices = ok(HttpApiMessage::getAppSystemNoticeList);
        assertEquals(3, notices.size());
        assertEquals("New followers", notices.get(0).title);

        Message_getAppSystemNoticeUserList second = new Message_getAppSystemNoticeUserList();
        second.noticeId = 1;
        second.pageIndex = 2;
        second.pageSize = 2;
        // Page 2 of size 2 starts at (2-1)*2 = 2, so only the third record of notice 1 comes back.
        // Opening the list also marks notice 1 read, which is why the unread count falls to 1
        // below.
        List<AppSystemNoticeUser> users = ok(g -> HttpApiMessage.getAppSystemNoticeUserList(second, g));
        assertEquals(1, users.size());
        assertEquals(13, users.get(0).id);
        assertEquals(2, this.<List<?>>ok(g -> HttpApiMessage.getAppSystemNoticeUserList(1, 1, 2, g)).size());
        assertEquals(1, this.<ApiNoRead>ok(HttpApiMessage::getAppSystemNoRead).count);

        Message_clearNoticeMsg record = new Message_clearNoticeMsg();
        record.objId = 13;
        record.type = 2;
        // Type 2 treats objId as a record in a notice's user list, so notice 1 drops record 13. A
        // page of size 10 then shows the two records that remain.
        ok(g -> HttpApiMessage.clearNoticeMsg(record, g));
        assertEquals(2, this.<List<?>>ok(g -> HttpApiMessage.getAppSystemNoticeUserList(1, 1, 10, g)).size());
        // After these two removals, only notice 1 is left.
        ok(g -> HttpApiMessage.clearNoticeMsg(3, 1, g));
        ok(g -> HttpApiMessage.delNoticeMsg(2, g));
        notices = ok(HttpApiMessage::getAppSystemNoticeList);
        assertEquals(1, notices.size());
        assertEquals(1, notices.get(0).id);
    }

    @Test
    public void keywordTransformMasksBlockedWords() {
        SingleString text = ok(g -> HttpApiMessage.keywordTransform("no Spam, no scams", g));
        // The match ignores case and stars only the matched characters, so the trailing s of
        // "scams" survives.
        assertEquals("no ****, no ****s", text.value);
    }

    @Test
    public void commentListsComePageByPage() {
        Message_shortVideoCommentsList second = new Message_shortVideoCommentsList();
        second.page = 2;
        second.pageSize = 2;
        HttpPage<ApiCommentsMsg> page = ok(g -> HttpApiMessage.shortVideoCommentsList(second, g));
        // The total counts all comments, not the page: 3 in all, of which page 2 at size 2 holds
        // just one.
        assertEquals(3, page.total);
        assertEquals(1, page.list.size());
        assertEquals("Again!", page.list.get(0).content);

        page = ok(g -> HttpApiMessage.videoCommentsList(1, 10, g));
        assertEquals(1, page.total);
        assertEquals(601, page.list.get(0).videoId);
    }

    @Test
    public void failuresReachTheCallback() {
        UserSession.signIn(1001, "wrong");
        Got got = call(HttpApiMessage::getAppSystemNoRead);
        // A refused request still reaches the callback, with the backend's code and no data.
        assertEquals(MessageBackend.NOT_SIGNED_IN, got.code);
        assertNull(got.data);

        UserSession.signIn(1001, "token-1001");
        backend.stop();
        got = call(HttpApiMessage::getAppSystemNoticeList);
        // Once the server is stopped, the adapter reports its own NO_ANSWER code with a message
        // instead of a backend code.
        assertEquals(HttpAdapter.NO_ANSWER, got.code);
        assertNotNull(got.msg);
        assertNull(got.data);
    }

    /** Makes one call and returns its result, checking it succeeded. */
    @SuppressWarnings("unchecked")
    private <T> T ok(java.util.function.Consumer<Got> call) {
        Got got = call(call);
        // The callback's message becomes the assertion text, so a failed call shows why. The
        // unchecked cast means a wrong T surfaces only where the caller uses the value.
        assertEquals(got.msg, 0, got.code);
        return (T) got.data;
    }

    /** Makes one call and idles the main looper until its callback comes, 5 s at most. */
    private static Got call(java.util.function.Consumer<Got> call) {
        Got got = new Got();
        call.accept(got);
        // Callbacks are posted to the main looper, which Robolectric runs only when idled. 500
        // rounds of 10 ms make the 5 s limit.
        for (int i = 0; !got.done; i++) {
            assertTrue("no callback within 5 s", i < 500);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    /** Any of the three callbacks, keeping what it got. */
    @SuppressWarnings("rawtypes")
    private static class Got implements SingleCallback, ListCallback, PageCallback {
        boolean done;
        int code;
        String msg;
        Object data;

        @Override
        public void onResult(int code, String msg, Object data) {
            done = true;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void onResult(int code, String msg, List list) {
            // The list and page overloads forward to the Object one, so all three record their
            // result through the same code.
            onResult(code, msg, (Object) list);
        }

        @Override
        public void onResult(int code, String msg, HttpPage page) {
            onResult(code, msg, (Object) page);
        }
    }
}
