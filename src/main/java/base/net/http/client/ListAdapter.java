package base.net.http.client;

/**
 * Hands a {"code", "msg", "retArr"} reply's retArr to a ListCallback.
 */
public class ListAdapter<T> extends HttpAdapter<HttpRetArr<T>> {

    private final ListCallback<T> callback;

    public ListAdapter(ListCallback<T> callback, Class<? extends HttpRetArr<T>> replyClass) {
        super(replyClass);
        this.callback = callback;
    }

    @Override
    void deliver(int code, String msg, HttpRetArr<T> reply) {
        callback.onResult(code, msg, reply == null ? null : reply.retArr);
    }
}
