package base.net.http.client;

/**
 * Gets a reply with one result, on the main thread; data is null on a failure.
 */
public interface SingleCallback<T> {

    void onResult(int code, String msg, T data);
}
