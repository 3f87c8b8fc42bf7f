package com.jalvator.callback;

/**
 * Told when a piece of background work has ended, whether or not it succeeded.
 */
public interface OnCompleteCallBack
{
	void onComplete();
}
