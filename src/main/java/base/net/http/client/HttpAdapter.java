package base.net.http.client;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * Reads a request's reply into its reply class and hands the callback the reply's code, message
 * and result on the main thread. A request that got no readable reply reaches the callback with
 * {@link #NO_ANSWER}, the failure's message and a null result.
 */
public abstract class HttpAdapter<R extends HttpRet> {

    /**
     * The code when no reply was read: no server, a network error, an HTTP error or a body that
     * is not the reply's JSON.
     */
    public static final int NO_ANSWER = -1;

    private final Class<? extends R> replyClass;

    HttpAdapter(Class<? extends R> replyClass) {
        this.replyClass = replyClass;
    }

    void reply(String body) {
        R reply = JSON.parseObject(body, replyClass);
        if (reply == null) {
            throw new JSONException("empty reply");
        }
        post(() -> deliver(reply.code, reply.msg, reply));
    }

    void fail(Exception e) {
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        post(() -> deliver(NO_ANSWER, msg, null));
    }

    /**
     * Calls the callback with the result that reply holds, null when reply is null.
     */
    abstract void deliver(int code, String msg, R reply);

    private static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
