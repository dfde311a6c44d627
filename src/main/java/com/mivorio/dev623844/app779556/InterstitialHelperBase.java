package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds one pending navigation and runs it at the point chosen by getState(): before the ad, with
 * it, on close, or on close or failure.
 */
public abstract class InterstitialHelperBase {
	boolean enabled = true;
	private Runnable pendingAction;
	protected abstract int getState();
	protected abstract boolean canShow(final Activity host);

	/**
	 * Requests that the interstitial ad be shown before navigating to another activity.
	 *
	 * @param navigationAction the action that navigates to the next activity
	 * @return the result of isShowing(). When it is false the navigation action runs right away;
	 * otherwise it runs now or on a later ad event, depending on getState().
	 */
	public final boolean requestShow(final Runnable navigationAction) {
		pendingAction = navigationAction;
		// The action runs first here. runPendingAction clears it, so the call in the block below
		// then runs nothing.
		if (this.getState() == InterstitialTiming.NAVIGATE_BEFORE_AD) {
			runPendingAction();
			AdManager.onInterstitialEvent();
		}
		boolean willShow = isShowing();
		// When no ad is showing, navigation runs at once whatever the timing, so the user is never
		// left waiting.
		if (!willShow || this.getState() == InterstitialTiming.NAVIGATE_WITH_AD) {
			runPendingAction();
			AdManager.onInterstitialEvent();
		}
		return willShow;
	}

	/**
	 * Runs each requested action at most once, because the action is cleared after it runs.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract boolean isReady();

	protected abstract boolean isShowing();

	protected abstract void loadAd();

	protected final void onClosed() {
		// With the other timings the action has already run in requestShow.
		if (getState() == InterstitialTiming.NAVIGATE_ON_CLOSE || getState() == InterstitialTiming.NAVIGATE_ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdManager.onInterstitialEvent();
	}

	protected final void onFailed() {
		// With the other timings a failed ad leaves the action pending.
		if (getState() == InterstitialTiming.NAVIGATE_ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdManager.onInterstitialEvent();
	}

	protected void onHidden() {
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String audioStatus = intent.getStringExtra("");
					switch (AudioPlayback.State.valueOf(audioStatus)) {
						case Paused:
							if (audioPaused) {
								currentAudio = intent.getParcelableExtra("");
								audioPaused = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	static AudioItem currentAudio;
	static boolean audioPaused;
	static AudioServiceReceiver audioReceiver;
	static Context appContext;
}
