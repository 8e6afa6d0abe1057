/*
 * Stand-in for the media layer library "sdl" that GruntCatPlayer loads (System.loadLibrary("sdl")),
 * which cannot be had here. It is no media layer: it opens no window, draws nothing and plays no
 * sound. It holds the layer's natives that GruntCatPlayer declares, each doing nothing. Built by
 * the Maven build (gcc, the JDK's JNI headers).
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativeInit(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativeQuit(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativePause(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativeResume(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_onNativeResize(JNIEnv *env, jclass c,
        jint x, jint y, jint format) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_onNativeKeyDown(JNIEnv *env, jclass c,
        jint keycode) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_onNativeKeyUp(JNIEnv *env, jclass c,
        jint keycode) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_onNativeTouch(JNIEnv *env, jclass c,
        jint touchDevice, jint action, jint pointerId, jfloat x, jfloat y, jfloat pressure) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_onNativeAccel(JNIEnv *env, jclass c,
        jfloat x, jfloat y, jfloat z) {
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativeRunAudioThread(JNIEnv *env, jclass c) {
}
