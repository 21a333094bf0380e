package com.quaderia.sdk;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.push.GcmRegistrationTask;
import com.quaderia.sdk.internal.push.GcmRegistrationListener;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import timber.log.Timber;

/**
 * Provê suporte para mensagens push.
 * 
 */
public class XplodePush {
    /**
     * Registra o app para push com o senderId informado.
     * 
     * @param senderId
     *            O ID registrado do projeto para push
     * @param iconResId
     *            Pequeno ícone para as mensagens de notificação do tipo
     *            statusbar
     */
	public static void register(String senderId, int iconResId) {
		// Resolved on the calling thread; registration itself runs on the executor.
		final GcmRegistrationListener push = XplodeCore.getInstance().gcmListener;

		Timber.d("Attempting to register for push with senderId " + senderId);

		TaskExecutor.getInstance().execute(
				new GcmRegistrationTask(push, senderId, iconResId));
	}

	// resolve o ícone pelo nome do recurso drawable
	static void register(String senderId, String iconName) {
       // If the drawable is not found, getIdentifier returns 0 and 0 is passed on as the icon.
       register(senderId,
               XplodeCore.getInstance().getContext().getResources()
                       .getIdentifier(
                               iconName, "drawable",
                               XplodeCore.getInstance().getContext().getPackageName()));
	}
}
