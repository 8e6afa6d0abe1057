/*
 * Stand-in for the stream player library "gruntcatplayer" that GruntCatPlayer loads
 * (System.loadLibrary("gruntcatplayer")), which cannot be had here. It is no player: it connects
 * to nothing and draws nothing. It takes the command line it is given and reports what it would
 * play through android.util.Log (tag "GruntCatPlayer"). Built by the Maven build (gcc, the JDK's
 * JNI headers).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *cmdline;

static void report(JNIEnv *env, const char *what, const char *text) {
    char line[2048];
    jclass log;
    snprintf(line, sizeof line, "%s%s", what, text ? text : "");
    log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "GruntCatPlayer: %s\n", line);
        return;
    }
    (*env)->CallStaticIntMethod(env, log,
            (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
            (*env)->NewStringUTF(env, "GruntCatPlayer"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativePlayerInit(JNIEnv *env, jobject self) {
    free(cmdline);
    cmdline = NULL;
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativePlayerPrepare(JNIEnv *env, jobject self,
        jstring line) {
    const char *text = (*env)->GetStringUTFChars(env, line, NULL);
    free(cmdline);
    cmdline = strdup(text);
    (*env)->ReleaseStringUTFChars(env, line, text);
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativePlayerMain(JNIEnv *env, jobject self) {
    report(env, "would play: ", cmdline);
}

JNIEXPORT void JNICALL Java_org_calbeto_streamplayer_GruntCatPlayer_nativePlayerExit(JNIEnv *env, jobject self) {
    free(cmdline);
    cmdline = NULL;
}
