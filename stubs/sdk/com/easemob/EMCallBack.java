// Stand-in for the unavailable Easemob chat SDK: the callback its calls report through.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
