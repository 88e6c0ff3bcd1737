package cn.norbedor.net.http;

/**
 * Stand-in for the maker's HTTP library: the result callback of a request. HttpManager calls it on
 * its worker thread.
 */
public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
