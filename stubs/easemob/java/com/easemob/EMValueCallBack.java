// Stand-in for the instant-messaging SDK (com.easemob): callback of a call that yields a value.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
