/*
 * Passes cart item counts, which ShoppingListManager's content observer sends in a Message's arg1,
 * on to every registered ShoppingCountListener.
 */
package com.norretia.duobao.database;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.norretia.duobao.util.CollectionUtils;

@SuppressLint("HandlerLeak")
class ShoppingHandler extends Handler {

	final ShoppingListManager manager;
	
	ShoppingHandler(ShoppingListManager shoppingListManager) {
		manager = shoppingListManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Runs on the looper of the thread that created the handler, so listeners receive the
		// count on that thread.
		if (!CollectionUtils.isNullOrEmpty(manager.countListeners)) {
			for (ShoppingListManager.ShoppingCountListener listener : manager.countListeners) {
				listener.onCountChanged(msg.arg1);
			}
		}
	}
}
