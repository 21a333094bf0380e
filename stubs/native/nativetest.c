/*
 * Stand-in for the off-screen native renderer that NextpeerNativeScreenshot loads from its raw
 * resources (the real libraries can't be had). It draws nothing: initialisation reports back at
 * once, and each copy hands a render_width x render_height x 4 buffer to the Java callback.
 */
#include <jni.h>
#include <string.h>

static jint render_width, render_height;

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativeInitTextureForDrawing(
        JNIEnv *env, jclass cls, jint buffer_width, jint buffer_height, jint tex_id, jint rw, jint rh) {
    render_width = rw;
    render_height = rh;
    jmethodID done = (*env)->GetStaticMethodID(env, cls, "nativeCallbackInitializationCompleted", "()V");
    (*env)->CallStaticVoidMethod(env, cls, done);
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativePreDraw(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativePostDraw(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativeCopyBuffer(JNIEnv *env, jclass cls) {
    jsize size = render_width * render_height * 4;
    jbyteArray pixels = (*env)->NewByteArray(env, size);
    jbyte *bytes = (*env)->GetByteArrayElements(env, pixels, NULL);
    memset(bytes, 0x7f, size);
    (*env)->ReleaseByteArrayElements(env, pixels, bytes, 0);
    jmethodID deliver = (*env)->GetStaticMethodID(env, cls, "nativeCallbackProccessBuffer", "([B)V");
    (*env)->CallStaticVoidMethod(env, cls, deliver, pixels);
}
