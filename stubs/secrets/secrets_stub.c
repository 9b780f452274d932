/* Stand-in for the native library "secrets" (libsecrets.so) that CyvanorSecrets loads.
 * Same JNI symbol as the real library; it holds no key and returns NULL, so the app logs
 * the missing key and goes on with an empty one. Built by 001_app/pom.xml (process-classes). */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_cyvanor_fms_CyvanorSecrets_getDistributorKey(JNIEnv *env, jobject thiz, jobject context) {
    (void) env; (void) thiz; (void) context;
    return NULL;
}
