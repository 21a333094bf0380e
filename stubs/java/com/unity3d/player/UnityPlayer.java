package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player class (the engine is not here): the current activity is settable,
 * and each message sent to a scene object is logged and kept in {@link #messages} as
 * {object, method, message}.
 */
public class UnityPlayer {
  public static Activity currentActivity;
  public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    // Unlike Unity, this reaches no scene object.
    messages.add(new String[] {gameObject, method, message});
  }
}
