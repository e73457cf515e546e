/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.RegisterAccessHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_RegisterAccessHelper_pGetPSR(JNIEnv *env, jclass c, jlong objRef, jint num)
{
    STAND_IN("RegisterAccessHelper", "pGetPSR", "(JI)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, num);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_RegisterAccessHelper_pIsHDRCapableDisplay(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("RegisterAccessHelper", "pIsHDRCapableDisplay", "(J)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef);
}
