package com.quaderia.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.support.v4.content.WakefulBroadcastReceiver;

import timber.log.Timber;

/**
 * Recebe mensagens de push.<br>
 * Se o Intent recebido tiver extras, o <code>XplodePushService</code>
 * será acionado para dar seguimento a demanda.
 */
public class XplodePushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.d("Received message: " + intent);
        // Intents without extras are ignored and the result code is left unchanged.
        if( intent.getExtras() != null ) {
            // encaminha o intent para o XplodePushService
            startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), XplodePushService.class.getName())));
            // Reports success to the broadcast sender once the service has been started.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
