/*
 * Stand-in for the native host game behind XplodeNativeListener's native callbacks (a JNI game
 * that can't be had). It records every call it gets, one line each, and answers the presentation
 * check with the value its caller last set (present by default). NativeHost.java reads and sets
 * these from Java.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char calls[65536];
static jboolean present_answer = JNI_TRUE;

static void record(JNIEnv *env, const char *call, jstring name, int value) {
    const char *text = name == NULL ? "" : (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&lock);
    size_t used = strlen(calls);
    snprintf(calls + used, sizeof(calls) - used, "%s %s %d\n", call, text, value);
    pthread_mutex_unlock(&lock);
    if (name != NULL) {
        (*env)->ReleaseStringUTFChars(env, name, text);
    }
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_sdkInitialized(JNIEnv *env, jclass cls,
        jboolean success) {
    record(env, "sdkInitialized", NULL, success);
}

JNIEXPORT jboolean JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionPresent(JNIEnv *env, jclass cls,
        jstring name) {
    record(env, "promotionPresent", name, present_answer);
    return present_answer;
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionFailed(JNIEnv *env, jclass cls,
        jstring name) {
    record(env, "promotionFailed", name, 0);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionCancelled(JNIEnv *env, jclass cls,
        jstring name) {
    record(env, "promotionCancelled", name, 0);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionClosed(JNIEnv *env, jclass cls,
        jstring name) {
    record(env, "promotionClosed", name, 0);
}

JNIEXPORT void JNICALL Java_com_quaderia_sdk_XplodeNativeListener_promotionNativeEvent(JNIEnv *env, jclass cls,
        jstring name, jint type) {
    record(env, "promotionNativeEvent", name, type);
}

JNIEXPORT jstring JNICALL Java_nativehost_NativeHost_calls(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    jstring copy = (*env)->NewStringUTF(env, calls);
    pthread_mutex_unlock(&lock);
    return copy;
}

JNIEXPORT void JNICALL Java_nativehost_NativeHost_answerPresent(JNIEnv *env, jclass cls, jboolean present) {
    present_answer = present;
}
