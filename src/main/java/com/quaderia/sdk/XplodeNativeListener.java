package com.quaderia.sdk;

import com.squareup.otto.Subscribe;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import timber.log.Timber;

/**
 * Listener que encaminha os eventos para o código nativo.
 * 
 * 
 * Utiliza o padrão de projeto "Singleton", assim existe somente uma instância
 * da classe.
 */

public class XplodeNativeListener extends SimpleXplodeListener {

	/**
	 * Tipo de evento enviado para a plataforma nativa. Os valores são enviados
	 * pelo ordinal. Não mudar a ordem desses valores
	 */
	public static enum NativePromotionEvents {
		/**
		 * These values are sent as ordinals, so append new ones at the end only; reordering shifts
		 * every code the native side receives.
		 */
		PromotionWillOpen, PromotionDidOpen, PromotionWillClose, PromotionDidClose, PromotionWillLoad, PromotionDidLoad, PromotionFailLoading, PromotionWillShowDock, PromotionDidShowDock, PromotionWillHideDock, PromotionDidHideDock, PromotionDidStartPlayback, PromotionDidAbortPlayback, PromotionDidFinishPlayback, PromotionDidClick,
	}

	// Instancia Unica da Classe
	private static XplodeNativeListener INSTANCE = null;

	/**
	 * Registra o listener nativo no Xplode.
	 */
	public static synchronized void registerNativeListener() {

		// Repeat calls keep the first instance, so the listener registers only once.
		if(INSTANCE ==null) {
			INSTANCE = new XplodeNativeListener();
		}
		Timber.d("Native listener registered.");
	}

	/**
	 * Registra a instância como listener de status e de eventos.
	 */
	private XplodeNativeListener() {
		// Registers in the constructor, so the instance is reachable from the SDK as soon as it
		// exists.
		Xplode.addStatusListener(this);
		EventBusHolder.getBus().register(this);
	}

	/**
	 * Método invocado quando o SDK é inicializado.<br>
	 * <strong>Cuidado:</strong> Esse método acontece muito cedo na vida da
	 * aplicação, alguns itens da jogabilidade podem não terminar de ser
	 * carregados.
	 * 
	 * @param success
	 *            <code> true</code> se o SDK foi inicializado com
	 *            sucesso, <code>false</code> em qualquer outro caso.
	 */
	@Override
	public void onSDKInitialized(boolean success) {

		sdkInitialized(success);
	}

	/**
	 * Método invocado para verificar se a promoção deve ser mostrada
	 * 
	 * @param promotionBreakpoint
	 *            A promoção que deve ser mostrada
	 * @return <code>true</code> if the promotion should present, <code>false</code>
	 *         in any other case.
	 */
	@Override
	public boolean onPromotionPresent(String promotionBreakpoint) {

		return promotionPresent(promotionBreakpoint);
	}

	/**
	 * Método invocado quando uma promoção falha ao carregar.
	 * 
	 * @param promotionBreakpoint
	 *            promotion que está sendo carregada.
	 * @param reason
	 *            razão que impossibilitou de carregar a promoção.
	 */
	@Override
	public void onPromotionPresentFailed(String promotionBreakpoint,
			PromotionPresentFailedReason reason) {

		promotionFailed(promotionBreakpoint);
		// After the native failure callback, a generic PromotionFailLoading event is also sent.
		dispatchPromotionNativeEvent(promotionBreakpoint,
				NativePromotionEvents.PromotionFailLoading.ordinal());
	}

	/**
	 * Método invocado quando a apresentação de uma promoção é cancelada.
	 * 
	 * @param promotionBreakpoint
	 *            promotion que foi checada
	 */
	@Override
	public void onPromotionPresentCancelled(String promotionBreakpoint) {

		promotionCancelled(promotionBreakpoint);
		// Cancellation is reported natively with the same PromotionFailLoading code as a failure.
		dispatchPromotionNativeEvent(promotionBreakpoint,
				NativePromotionEvents.PromotionFailLoading.ordinal());
	}

	/**
	 * Método invocado quando uma promoção é descartada.
	 * 
	 * @param promotionBreakpoint
	 *            promotion que foi fechada
	 */
	@Override
	public void onPromotionClosed(String promotionBreakpoint) {

		// This string overload calls only the native close callback; the event overload below
		// sends PromotionDidClose.
		promotionClosed(promotionBreakpoint);
	}

	/**
	 * Método acionado quando a promoção está sendo mostrada na tela.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionOpenStart(BusEvents.PromotionWillOpen event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionWillOpen.ordinal());
	}

	/**
	 * Método chamado após a promoção ser mostrada
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionOpenFinished(BusEvents.PromotionDidOpen event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidOpen.ordinal());
	}

	/**
	 * Método chamado quando uma promoção está fechando.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionCloseStart(BusEvents.PromotionWillClose event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionWillClose.ordinal());
	}

	/**
	 * Método invocado quando a promoção foi fechada
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionClosed(BusEvents.PromotionDidClose event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidClose.ordinal());
	}

	/**
	 * Método acionado quando a promoção está iniciando o download.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionLoadStart(BusEvents.PromotionWillLoad event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionWillLoad.ordinal());
	}

	/**
	 * Método acionado quando a promoção terminou de carregar com sucesso.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onPromotionLoadFinished(BusEvents.PromotionLoaded event) {

		// The load-finished event carries its name in a different field from the other events.
		dispatchPromotionNativeEvent(event.breakpoint,
				NativePromotionEvents.PromotionDidLoad.ordinal());
	}

	/**
	 * Método acionado quando uma promoção está prestes a mostrar um promotionDock.
	 * 
	 * @param event
	 *            o evento do promotion dock
	 */
	@Subscribe
	public void onDockShowStart(BusEvents.DockWillShow event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionWillShowDock.ordinal());
	}

	/**
	 * Método acionado quando o promotion dock foi mostrado
	 * 
	 * @param event
	 *            o evento do promotion dock
	 */
	@Subscribe
	public void onDockShowFinished(BusEvents.DockDidShow event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidShowDock.ordinal());
	}

	/**
	 * Método acionado quando uma promoção dock está na iminência de esconder
	 * 
	 * @param event
	 *            o evento do promotion dock
	 */
	@Subscribe
	public void onDockHideStart(BusEvents.DockWillHide event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionWillHideDock.ordinal());
	}

	/**
	 * Método acionado quando uma promoção dock está escondida na tela.
	 * 
	 * @param event
	 *            o evento do promotion dock
	 */
	@Subscribe
	public void onDockHideFinished(BusEvents.DockDidHide event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidHideDock.ordinal());
	}

	/**
	 * Método acionado quando o vídeo inicia a reprodução.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onVideoStart(BusEvents.VideoDidStart event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidStartPlayback.ordinal());
	}

	/**
	 * Método acionado quando o vídeo termina de reproduzir por completo.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onVideoFinished(BusEvents.VideoDidFinish event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidFinishPlayback.ordinal());
	}

	/**
	 * Método acionado quando a reprodução de vídeo é abortada.
	 * 
	 * @param event
	 *            o evento da promoção.
	 */
	@Subscribe
	public void onVideoAborted(BusEvents.VideoDidAbort event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidAbortPlayback.ordinal());
	}

	/**
	 * Método acionado quando o usuário clica na promoção.
	 */
	@Subscribe
	public void onClick(BusEvents.PromotionDidClick event) {

		dispatchPromotionNativeEvent(event.value,
				NativePromotionEvents.PromotionDidClick.ordinal());
	}
	// -------------------- Methods for native interfaces calls -------------------
	
	/**
	 * Agenda o envio de um evento para a plataforma nativa.
	 * 
	 * @param promotionName breakpoint da promoção que gerou o evento
	 * @param type código do evento
	 */
	private static void dispatchPromotionNativeEvent(String promotionName,
			int type) {

		// Queued instead of sent directly, so native calls don't run inside the event callback.
		TaskExecutor.getInstance().runOnMainThread(
				new DispatchEventTask(type, promotionName));
	}
	// ---------------------- Native calls ---------------------
	static native void promotionNativeEvent(String promotionBreakpoint, int type);

	/**
	 * The native methods below block the calling SDK thread until they return.
	 */
	private static native void sdkInitialized(boolean success);

	private static native boolean promotionPresent(String promotionBreakpoint);

	private static native void promotionFailed(String promotionBreakpoint);

	private static native void promotionCancelled(String promotionBreakpoint);

	private static native void promotionClosed(String promotionBreakpoint);
}
