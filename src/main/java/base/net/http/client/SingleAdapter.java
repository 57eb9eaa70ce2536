package base.net.http.client;

/**
 * Hands a {"code", "msg", "retObj"} reply's retObj to a SingleCallback.
 */
public class SingleAdapter<T> extends HttpAdapter<HttpRetObj<T>> {

    private final SingleCallback<T> callback;

    public SingleAdapter(SingleCallback<T> callback, Class<? extends HttpRetObj<T>> replyClass) {
        super(replyClass);
        this.callback = callback;
    }

    @Override
    void deliver(int code, String msg, HttpRetObj<T> reply) {
        callback.onResult(code, msg, reply == null ? null : reply.retObj);
    }
}
