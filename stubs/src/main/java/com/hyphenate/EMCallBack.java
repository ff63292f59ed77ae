/*
 * Stand-in for the chat SDK's callback (the SDK is not served): the result of a chat server call.
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
