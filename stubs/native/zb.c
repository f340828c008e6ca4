/*
 * Stand-in for the native library "zb" that com.solvabex.nugfo.besttravel.AwXA.FeufhHandler loads (a plug-in
 * host). It finishes the activity on the back codes of d (1: back key, 2: onBackPressed) and logs every other
 * call through android.util.Log.i with the tag "zb". Built by Maven with gcc (pom.xml, target/native/libzb.so).
 */
#include <jni.h>
#include <stdio.h>

static void log_i(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (i == NULL) return;
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "zb"), (*env)->NewStringUTF(env, msg));
}

/* "name(a, b)" with a and b the objects' toString (or null) */
static void log_call(JNIEnv *env, const char *name, jobject a, jobject b) {
    char msg[1024];
    const char *s[2] = {"null", "null"};
    jstring str[2] = {NULL, NULL};
    jobject o[2] = {a, b};
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jmethodID to_string = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
    for (int k = 0; k < 2; k++) {
        if (o[k] == NULL) continue;
        str[k] = (jstring) (*env)->CallObjectMethod(env, o[k], to_string);
        if (str[k] != NULL) s[k] = (*env)->GetStringUTFChars(env, str[k], NULL);
    }
    snprintf(msg, sizeof msg, "%s(%s, %s)", name, s[0], s[1]);
    for (int k = 0; k < 2; k++) {
        if (str[k] != NULL) (*env)->ReleaseStringUTFChars(env, str[k], s[k]);
    }
    log_i(env, msg);
}

JNIEXPORT void JNICALL Java_com_solvabex_nugfo_besttravel_AwXA_FeufhHandler_a(JNIEnv *env, jclass cls, jobject app) {
    log_call(env, "a", app, NULL);
}

JNIEXPORT void JNICALL Java_com_solvabex_nugfo_besttravel_AwXA_FeufhHandler_b(JNIEnv *env, jclass cls, jobject activity,
                                                                             jobject intent) {
    log_call(env, "b", activity, intent);
}

JNIEXPORT void JNICALL Java_com_solvabex_nugfo_besttravel_AwXA_FeufhHandler_c(JNIEnv *env, jclass cls, jobject context,
                                                                             jstring action, jstring parameter) {
    log_call(env, "c", action, parameter);
}

JNIEXPORT void JNICALL Java_com_solvabex_nugfo_besttravel_AwXA_FeufhHandler_d(JNIEnv *env, jclass cls, jobject activity,
                                                                             jint type) {
    if (type == 1 || type == 2) {
        jclass c = (*env)->GetObjectClass(env, activity);
        jmethodID finish = (*env)->GetMethodID(env, c, "finish", "()V");
        if (finish != NULL) (*env)->CallVoidMethod(env, activity, finish);
        return;
    }
    char name[16];
    snprintf(name, sizeof name, "d[type %d]", (int) type);
    log_call(env, name, activity, NULL);
}
