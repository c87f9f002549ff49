/*
 * Retry callback that reloads an AnnounceFragment's announce list by calling its loadAnnounce.
 */
package com.norretia.duobao.ui;

import com.norretia.duobao.util.EmptyViewController;

class ReloadListener implements EmptyViewController.RetryCallback {
	final AnnounceFragment owner;

	ReloadListener(AnnounceFragment announceFragment) {
		this.owner = announceFragment;
	}

	@Override
	public void onRetry() {
		owner.loadAnnounce();

	}

}
