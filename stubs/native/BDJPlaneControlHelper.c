/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.BDJPlaneControlHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_BDJPlaneControlHelper_pSetGraphicsOffsetValue(JNIEnv *env, jclass c, jlong objRef, jint offset)
{
    STAND_IN("BDJPlaneControlHelper", "pSetGraphicsOffsetValue", "(JI)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, offset);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJPlaneControlHelper_pSetAllScreenConfiguration(JNIEnv *env, jclass c, jlong objRef, jobjectArray configs, jint count)
{
    STAND_IN("BDJPlaneControlHelper", "pSetAllScreenConfiguration", "(J[[FI)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, configs, count);
}
