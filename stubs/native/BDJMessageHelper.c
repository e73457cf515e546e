/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.BDJMessageHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetAACSOnlineCapability(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetAACSOnlineCapability", "(J)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetContentCertID(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetContentCertID", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetDeviceBindingID(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetDeviceBindingID", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pCheckPermission(JNIEnv *env, jclass c, jlong objRef, jint titleID)
{
    STAND_IN("BDJMessageHelper", "pCheckPermission", "(JI)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, titleID);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetNonce(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetNonce", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pIsCacheable(JNIEnv *env, jclass c, jlong objRef, jint titleID)
{
    STAND_IN("BDJMessageHelper", "pIsCacheable", "(JI)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, titleID);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pSetPermission(JNIEnv *env, jclass c, jlong objRef, jint titleID, jbyteArray key)
{
    STAND_IN("BDJMessageHelper", "pSetPermission", "(JI[B)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, titleID, key);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetPMSN(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetPMSN", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_BDJMessageHelper_pGetVolumeID(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMessageHelper", "pGetVolumeID", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}
