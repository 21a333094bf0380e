package com.quaderia.sdk;

/**
 * Recebe os eventos do SDK do Xplode. Registre com
 * {@link Xplode#addStatusListener(XplodeListener)}.
 */
public interface XplodeListener {

	/**
	 * O SDK terminou a inicialização, com ou sem sucesso.
	 */
	void onSDKInitialized(boolean success);

	/**
	 * A promoção vai ser mostrada; <code>false</code> impede a apresentação.
	 */
	boolean onPromotionPresent(String promotionBreakpoint);

	/**
	 * A promoção não pôde ser mostrada.
	 */
	void onPromotionPresentFailed(String promotionBreakpoint, PromotionPresentFailedReason reason);

	/**
	 * A apresentação da promoção foi cancelada.
	 */
	void onPromotionPresentCancelled(String promotionBreakpoint);

	/**
	 * A promoção foi fechada.
	 */
	void onPromotionClosed(String promotionBreakpoint);

	/**
	 * O usuário clicou na promoção.
	 */
	void onPromotionClicked(String promotionBreakpoint);

	/**
	 * O vídeo da promoção terminou.
	 */
	void onVideoPlaybackFinished(String promotionBreakpoint);
}
