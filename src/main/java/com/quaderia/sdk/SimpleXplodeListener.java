package com.quaderia.sdk;

/**
 * Implementação vazia de {@link XplodeListener}: sobrescreva só o que precisar. Toda promoção é
 * apresentada.
 */
public class SimpleXplodeListener implements XplodeListener {

	/**
	 * Every method is a no-op, so a subclass hears only the events it overrides.
	 */
	public void onSDKInitialized(boolean success) {
	}

	public boolean onPromotionPresent(String promotionBreakpoint) {
		// Override this and return false to stop a given promotion from being presented.
		return true;
	}

	public void onPromotionPresentFailed(String promotionBreakpoint, PromotionPresentFailedReason reason) {
	}

	public void onPromotionPresentCancelled(String promotionBreakpoint) {
	}

	public void onPromotionClosed(String promotionBreakpoint) {
	}

	public void onPromotionClicked(String promotionBreakpoint) {
	}

	public void onVideoPlaybackFinished(String promotionBreakpoint) {
	}
}
