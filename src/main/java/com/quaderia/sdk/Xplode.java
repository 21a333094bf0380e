package com.quaderia.sdk;

import android.app.Activity;
import android.content.Context;

import com.quaderia.sdk.internal.Alohomora.EventCollector;
import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.XplodeListenerRelay;
import com.quaderia.sdk.internal.RemoveDockTask;
import com.quaderia.sdk.internal.init.Initializer;
import com.quaderia.sdk.internal.init.api.SdkApi;
import com.quaderia.sdk.internal.BounceDockTask;
import com.quaderia.sdk.internal.HideDockTask;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.BreakpointStore;
import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.Iterator;
import java.util.Map;

/**
 * API pública do Xplode.
 *  
 * 
 */
public class Xplode {

	/**
	 * O Build Atual do Xplode.
	 * */
	public static final int SDK_VERSION = 2800;

	/**
	 * Chave de parametro de Rastreio do Google Play
	 * */
	public static final String REFERRER = "referrer";

	// Cant be instanced
	private Xplode() {
	}

	/**
	 * Inicialização do SDK.
	 * 
	 * @param context
	 *            O contexto do app
	 * @param appKey
	 *            Chave da aplicação 
	 */
	public static void initialize(Context context, String appKey) {
		// Initializes with plugin name "native". Use this for apps without a wrapper plugin.
		Initializer.initialize(context, appKey, "native", true);
	}

	/**
	 * Inicialização do SDK.
	 * 
	 * @param context
	 *            contexto do aplicativo
	 * @param appKey
	 *            Chave do aplicativo
	 * @param referrer
	 *            O parâmetro "referrer" do Google Play Store nas propagandas
	 * @deprecated Use
	 *             {@link com.quaderia.sdk.Xplode#initialize(Context, String)}.
	 */
	@Deprecated
	public static void initialize(Context context, String appKey, String referrer) {
		Initializer.initialize(context, appKey, "native", true);
	}
	/**
	 * Inicialização do SDK.
	 * 
	 * @param context
	 *            contexto da Aplicação
	 * @param appKey
	 *            A Chave da aplicação
	 * @param pluginVersion
	 *            A versão do plugin
	 * @param pluginName
	 *            O nome do plugin
	 * @deprecated Use
	 *             {@link com.quaderia.sdk.Xplode#initialize(Context, String, String)}
	 *             .
	 */
	@Deprecated
	public static void initialize(Context context, String appKey,
			String pluginVersion, String pluginName) {
		Initializer.initialize(context, appKey, pluginVersion, pluginName);
	}

	/**
	 * Verifica se o SDK está inicializado.
	 * 
	 * @return <code>true</code> se o SDK está completamente inicializado,
	 *         <code>false</code> em qualquer outro caso.
	 */
	public static boolean isInitialized() {
		return Initializer.isInitialized();
	}

	/**
	 * 
	 * @param listener
	 *            Listener do SDK do Xplode
	 */
	public static void addStatusListener(XplodeListener listener) {
		// The listener list is shared across threads; every access to it is made while holding its
		// lock.
		XplodeListenerRelay listeners = XplodeCore.getInstance().listenerRelay;
		synchronized (listeners.listeners) {
			// Duplicates are not filtered out here, so adding the same listener twice means it
			// gets callbacks twice.
			listeners.listeners.add(listener);
		}
	}

	/**
	 * 
	 * @param listener
	 *            Listener do SDK do Xplode.
	 */
	public static void removeStatusListener(XplodeListener listener) {
		XplodeListenerRelay listeners = XplodeCore.getInstance().listenerRelay;
		synchronized (listeners.listeners) {
			Iterator iterator = listeners.listeners.iterator();
			while (iterator.hasNext()) {
				// Compares by identity, not equals(), and removes every copy of that exact
				// instance.
				if (iterator.next() == listener) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Define a orientação da divisão de promoção.
	 * 
	 * @param orientation
	 *            Orientação das propagandas
	 */
	public static void setPromotionOrientation(int orientation) {
		final XplodeCore manager = XplodeCore.getInstance();
		manager.promotionOrientation = orientation;
	}

	/**
	 * Mostra uma promoção.
	 * 
	 * @param activity
	 *            A atividade atual
	 * @deprecated Use
	 *             {@link com.quaderia.sdk.Xplode#showPromotion(Activity, String)}
	 */
	@Deprecated
	public static void showPromotion(Activity activity) {
		final SdkApi api = Initializer.getApi(activity);
		// An empty name stands for the default promotion in this deprecated overload.
		api.showPromotion(activity, "");
	}
	/**
	 * Mostra a promoção.
	 * 
	 * @param activity
	 *            A atividade atual
	 * @param promotionName
	 *            O nome da promoção que será mostrada
	 * 
	 */
	public static void showPromotion(Activity activity, String promotionName) {
		final SdkApi api = Initializer.getApi(activity);
		api.showPromotion(activity, promotionName);
	}
	/**
	 * Cache da promoção antes de mostrá-la.
	 * 
	 * Garante que a promoção esteja disponível para ser mostrada.
	 * 
	 * @param activity
	 *            A atividade atual
	 * @deprecated No longer required.
	 */
	@Deprecated
	public static void cachePromotion(Activity activity) {
	}
	
	/**
	 * Cache da promoção antes de mostrá-la.
	 * 
	 * Garante que a promoção esteja disponível para ser mostrada
	 *
	 * @param activity
	 *            A atividade atual
	 * @param promotionName
	 *            O nome da promoção que será pre-carregada
	 * @deprecated No longer required.
	 */
	@Deprecated
	public static void cachePromotion(Activity activity, String promotionName) {
	}

	/**
	 * Esconde e redefine imediatamente o estado interno do SDK para que uma
	 * nova promoção possa ser apresentada.
	 * 
	 */
	public static void dismissPromotion() {
		final XplodeCore manager = XplodeCore.getInstance();

		manager.dismissPromotion();
	}

	/**
	 * Cancela a requisição do showPromotion caso a interface não tenha sido
	 * mostrada ainda.
	 * 
	 * @deprecated Não é mais necessário. A possibilidade de cancelar as
	 *             promoções durante o preload está agora no callback
	 *             onPromotionPresent da interface XplodeListener.
	 */
	@Deprecated
	public static void cancelShowPromotion() {
	}

	/**
	 * Chame esse método para informar ao SDK que o aplicativo está executando.
	 * 
	 * @param activity
	 *            Um contexto da atividade que está sendo retomada
	 */
	public static void onResume(Activity activity) {

		final XplodeCore manager = XplodeCore.getInstance();
		// The manager is fetched before the null check, so the singleton still exists even when
		// the call throws.
		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}
		// Binds the application context rather than the Activity, so a destroyed Activity is never
		// held.
		EventCollector.initialize(activity.getApplicationContext());

		Analytics.logSessionStart(activity);

		// Register as active.
		manager.activeActivities.put(StringUtils.activityKey(activity), true);

		// open the pending promotion, if any.
		if (manager.pendingPromotion != null) {
			// A promotion requested while no Activity was active is opened here on resume, then
			// cleared so it opens only once.
			manager.showPromotion(activity, manager.pendingPromotion);
			manager.pendingPromotion = null;
		}

	}

	/**
	 * Chame quando a atividade ficar inativa e puder haver outro programa em
	 * execução em primeiro plano.
	 * 
	 * @param activity
	 *            Um contexto da atividade que está sendo pausada
	 */
	public static void onPause(Activity activity) {

		final XplodeCore manager = XplodeCore.getInstance();
		// Must mirror onResume; skipping onPause leaves the Activity marked active.
		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		EventCollector.initialize(activity.getApplicationContext());

		Analytics.logSessionEnd(activity);

		// No longer active.
		manager.activeActivities.put(StringUtils.activityKey(activity), false);

	}
	/**
	 * 
	 * Apresenta uma promoção dock para o usuário continuar mostrando novas
	 * promoções sem interromper a atividade.
	 * 
	 * Usa a posição 0 por padrão.
	 */
	public static void setupPromotionDock(Activity activity,
			String promotionName, boolean showDockInActivity) {
		// Position 0 is the default dock position.
		setupPromotionDock(activity, promotionName, showDockInActivity, 0);
	}
	/**
	 * Apresenta uma promoção dock para o usuário continuar mostrando novas
	 * promoções sem interromper a atividade
	 * 
	 */	
	public static void setupPromotionDock(Activity activity,
			String promotionName, boolean showDockInActivity, int position) {
		final SdkApi api = Initializer.getApi(activity);
		api.setupPromotionDock(activity, promotionName, showDockInActivity,
				position);

	}

	/**
	 * Permite remover o promotion dock manualmente.
	 * 
	 * @param activity
	 *            atividade que o promotion dock estará ligado
	 */
	public static void removePromotionDock(Activity activity) {
		final XplodeCore manager = XplodeCore.getInstance();

		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		// The dock change is queued on the shared executor instead of being run inline.
		TaskExecutor.getInstance().runOnMainThread(new RemoveDockTask(manager, activity));
	}

	/**
	 * @param activity
	 *            atividade que o promotion dock estará ligado
	 */
	public static void bouncePromotionDock(Activity activity) {
		final XplodeCore manager = XplodeCore.getInstance();

		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		TaskExecutor.getInstance().runOnMainThread(new BounceDockTask(manager, activity));
	}

	public static void showPromotionDock(Activity activity, int delayMillis) {
		final SdkApi api = Initializer.getApi(activity);
		api.showPromotionDock(activity, delayMillis);
	}

	/**
	 * @param delayMillis
	 *            aceito como delay em milliseconds
	 */
	public static void hidePromotionDock(Activity activity, int delayMillis) {
		final XplodeCore manager = XplodeCore.getInstance();

		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		TaskExecutor.getInstance().runOnMainThread(
				new HideDockTask(manager,
						activity, delayMillis));
	}

	public static boolean isPromotionCached(String promotionName) {
		final XplodeCore manager = XplodeCore.getInstance();

		// return false if null promotion
		if (promotionName == null) {
			return false;
		}
		return BreakpointStore.hasPromotion(manager.context,
				promotionName);
	}

	public static boolean isPromotionOpen() {
		return XplodeCore.getInstance().promotionIsOpen;
	}

	public static boolean isPromotionDockVisible(Activity activity) {
		final XplodeCore manager = XplodeCore.getInstance();

		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		final Dock record = manager.docks
				.getDock(activity);

		// A missing dock record counts as not visible.
		return (record != null) && record.shown;
	}

	public static boolean hasPromotionDock(Activity activity) {
		final XplodeCore manager = XplodeCore.getInstance();

		if (activity == null) {
			throw new IllegalArgumentException(
					"Activity argument must not be null!");
		}

		// True whenever a record exists for this Activity, whether the dock is shown or hidden.
		return manager.docks.docks
				.get(StringUtils.activityKey(activity)) != null;
	}

	public static void logEvent(Context context, String eventId) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Context argument must not be null!");
		}
		EventCollector.initialize(context.getApplicationContext());

		// The params argument is null in this overload; the false flag matches the overload that
		// takes params.
		Analytics.logEvent(eventId, null, false);
	}

	public static void logEvent(Context context, String eventId,
			Map<String, String> params) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Context argument must not be null!");
		}
		EventCollector.initialize(context.getApplicationContext());

		Analytics.logEvent(eventId, params, false);
	}

	public static void logMonetization(Context context, String productId) {
		Initializer.getApi(context).logMonetization(productId);
	}

	public static void preloadPromotionsOnLaunch(boolean preload) {
		// Takes effect only if set before initialization runs.
		XplodeCore.getInstance().preloadOnLaunch = preload;
	}
}
