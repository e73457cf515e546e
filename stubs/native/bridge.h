/*
 * Stand-in for the player's native side: the JNI bridge. Each native method of the platform
 * forwards to the static Java method of the same name and signature in the player stand-in
 * class player/<helper>. The class is looked up from the native call, so the boot loader finds
 * it; a missing method leaves its Java exception pending.
 */
#include <jni.h>

#define STAND_IN(CLASS, NAME, SIG, FAIL) \
    jclass k = (*env)->FindClass(env, "player/" CLASS); \
    jmethodID m = k ? (*env)->GetStaticMethodID(env, k, NAME, SIG) : NULL; \
    if (m == NULL) return FAIL;
