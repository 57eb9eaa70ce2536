package base.net.http.client;

/**
 * Hands a paged reply, {"code", "msg", "retObj": {"list", "total"}}, to a PageCallback.
 */
public class PageAdapter<T> extends SingleAdapter<HttpPage<T>> {

    public PageAdapter(PageCallback<T> callback, Class<? extends HttpRetObj<HttpPage<T>>> replyClass) {
        super(callback::onResult, replyClass);
    }
}
