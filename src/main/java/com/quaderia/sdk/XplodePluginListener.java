/*
 * Bridges SDK status callbacks and event-bus promotion events to one optional plugin
 * EventListener. The first getInstance call builds the single instance. Its constructor subscribes
 * it to the bus and to the status listeners, so events arrive from then on, even before
 * setListener is called. Each handler reads the listener field when it fires; with no listener,
 * events are dropped and promotions are allowed. Event kinds are passed as ordinals of
 * XplodeNativeListener.NativePromotionEvents, so plugins get the same numeric codes the native
 * side receives.
 */
package com.quaderia.sdk;

import com.squareup.otto.Subscribe;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

/**
     * Listener principal do Xplode a ser utilizado por plugins.
     * 
     */
    public class XplodePluginListener extends SimpleXplodeListener {

        /**
         * Created lazily in getInstance; nothing here resets it or unregisters the instance, so
         * its bus and status registrations stay in place.
         */
        private static XplodePluginListener instance = null;
        /**
         * Single plugin callback target, null until setListener is called; it may be replaced or
         * cleared later because every handler re-checks it.
         */
        private EventListener listener;

        private XplodePluginListener() {
            EventBusHolder.getBus().register(this);
            Xplode.addStatusListener(this);
        }

        /**
         * Synchronized so concurrent first calls cannot build two instances, which would leave a
         * second registered copy.
         */
        public static synchronized XplodePluginListener getInstance(){

            if (instance == null) {
                instance = new XplodePluginListener();
            }

            return instance;
        }

        public EventListener getListener() {

            return listener;
        }
        
        /**
         * Passing null turns every handler into a no-op and makes onPromotionPresent allow all
         * promotions.
         */
        public void setListener(EventListener listener) {
            this.listener = listener;
        }
        
        /**
         * 
         *
         * @param initialized
         *     <code>true</code> se o SDK foi inicializado com sucesso, <code>false</code>
         *     em qualquer outro caso.
         */
        @Override
        public void onSDKInitialized(boolean initialized) {
            // Only the initialization result goes through onSdkInitialized, since it carries no
            // promotion name.
            if (listener != null) {
                listener.onSdkInitialized(initialized);
            }
        }
        
        /**
         * 
         *
         * @param promotionName
         *     A promoção que se solicita apresentar.
         *     
         * @return <code>true</code> Se a promoção deve ser apresentada,
         *     <code>false</code> em qualquer outro caso.
         * 
         */
        @Override
        public boolean onPromotionPresent (String promotionName) {
            
            // without a listener the promotion is always presented
            return listener == null || listener.shouldPresentPromotion(promotionName);
        }

        /**
         * 
         * 
         * @param promotionName
         *             a promoção que foi tentada.
         * @param reason
         *             a razão de receber este chamado.
        */
        @Override
        public void onPromotionPresentFailed (String promotionName, PromotionPresentFailedReason reason) {

            // A failure is reported as PromotionFailLoading, ordinal 6; the reason argument is not
            // forwarded, so the plugin gets only the code and name.
            if (listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(),
                        promotionName);
            }
        }

        /**
         * 
         * 
         * @param promotionName
         *             a promoção que foi checada.
         */
        @Override
        public void onPromotionPresentCancelled (String promotionName) {

            // A cancellation is sent with the same code 6 as a failure, so the plugin sees both as
            // a failed load.
            if (listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(),
                        promotionName);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento da promoção.
         */
        @Subscribe
        public void onPromotionOpenStart(BusEvents.PromotionWillOpen event) {

            // PromotionWillOpen is ordinal 0; the promotion name comes from the event's value
            // field, as in every bus handler here except the load-finished one.
            if(this.listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillOpen.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento da promoção.
         */
        @Subscribe
        public void onPromotionOpenFinished(BusEvents.PromotionDidOpen event) {

            // Reports code 1, once the promotion has opened.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidOpen.ordinal(), 
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento da promoção.
         */
        @Subscribe
        public void onPromotionCloseStart(BusEvents.PromotionWillClose event) {

            // Reports code 2 as the promotion starts closing.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillClose.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento da promoção.
         */
        @Subscribe
        public void onPromotionClosed(BusEvents.PromotionDidClose event) {

            // Reports code 3; this shares its name with the status callback
            // onPromotionClosed(String), but Otto selects it by its PromotionDidClose parameter.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClose.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *      O evento da promoção.
         */
        @Subscribe
        public void onPromotionLoadStart(BusEvents.PromotionWillLoad event) {
            // Reports code 4 when loading begins.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillLoad.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento da promoção.
         */
        @Subscribe
        public void onPromotionLoadFinished(BusEvents.PromotionLoaded event) {

            // PromotionLoaded carries its name in breakpoint rather than value; reports code 5.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidLoad.ordinal(),
                        event.breakpoint);
            }
        }

        /**
         * 
         *
         * @param event
         *      O evento do promotion dock.
         */
        @Subscribe
        public void onDockShowStart(BusEvents.DockWillShow event) {

            // Dock events use codes 7 to 10; this one is 7, sent before the dock shows.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillShowDock.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento do promotion dock.
         */
        @Subscribe
        public void onDockShowFinished(BusEvents.DockDidShow event) {

            // Code 8, once the dock is shown.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidShowDock.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *      O evento do promotion dock.
         */
        @Subscribe
        public void onDockHideStart(BusEvents.DockWillHide event) {

            // Code 9, before the dock hides.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillHideDock.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             o evento do promotion dock.
         */
        @Subscribe
        public void onDockHideFinished(BusEvents.DockDidHide event) {

            // Code 10, once the dock is hidden.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidHideDock.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *              o evento da promoção.
         */
        @Subscribe
        public void onVideoStart(BusEvents.VideoDidStart event) {

            // Playback codes follow the enum declaration, not playback order: start is 11, abort
            // 12, finish 13.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidStartPlayback.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             O evento da promoção.
         */
        @Subscribe
        public void onVideoFinished(BusEvents.VideoDidFinish event) {

            // Finishing playback reports 13.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidFinishPlayback.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             O evento da promoção.
         */
        @Subscribe
        public void onVideoAborted(BusEvents.VideoDidAbort event) {

            // Abort reports 12.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidAbortPlayback.ordinal(),
                        event.value);
            }
        }

        /**
         * 
         *
         * @param event
         *             O evento da promoção.
         */
        @Subscribe
        public void onClick(BusEvents.PromotionDidClick event) {

            // A click reports 14, the last ordinal.
            if(listener != null) {
                listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClick.ordinal(),
                        event.value);
            }
        }

        /**
         * Implemented by the plugin and installed with setListener; none of its methods is called
         * while no listener is set.
         */
        public interface EventListener {

            public void onSdkInitialized(boolean success);

            /**
             * The return value decides whether the promotion is presented. When no listener is
             * set, it is not consulted and the promotion is presented.
             */
            public boolean shouldPresentPromotion(String promotionName);

            /**
             * eventType is a NativePromotionEvents ordinal from 0 to 14, for example 6 for a
             * failed or cancelled load; name is the promotion breakpoint.
             */
            public void onPromotionEvent(int eventType, String name);
        }
    }
