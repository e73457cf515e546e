/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.BDJMediaControlHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetBackgroundColor(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJMediaControlHelper", "pGetBackgroundColor", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetBackgroundColor(JNIEnv *env, jclass c, jlong objRef, jint red, jint green, jint blue)
{
    STAND_IN("BDJMediaControlHelper", "pSetBackgroundColor", "(JIII)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, red, green, blue);
}

JNIEXPORT jintArray JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetVideoAttribute(JNIEnv *env, jclass c, jlong objRef, jint playList)
{
    STAND_IN("BDJMediaControlHelper", "pGetVideoAttribute", "(JI)[I", 0)
    return (jintArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, playList);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pStartPlayList(JNIEnv *env, jclass c, jlong objRef, jint playList)
{
    STAND_IN("BDJMediaControlHelper", "pStartPlayList", "(JI)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, playList);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pStopPlayList(JNIEnv *env, jclass c, jlong objRef, jint playList)
{
    STAND_IN("BDJMediaControlHelper", "pStopPlayList", "(JI)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, playList);
}

JNIEXPORT jfloatArray JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetVideoTransformation(JNIEnv *env, jclass c, jlong objRef, jint plane)
{
    STAND_IN("BDJMediaControlHelper", "pGetVideoTransformation", "(JI)[F", 0)
    return (jfloatArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, plane);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetVideoTransformation(JNIEnv *env, jclass c, jlong objRef, jint plane, jfloatArray transform)
{
    STAND_IN("BDJMediaControlHelper", "pSetVideoTransformation", "(JI[F)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, plane, transform);
}

JNIEXPORT jfloatArray JNICALL Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetActiveVideoArea(JNIEnv *env, jclass c, jlong objRef, jint plane)
{
    STAND_IN("BDJMediaControlHelper", "pGetActiveVideoArea", "(JI)[F", 0)
    return (jfloatArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, plane);
}
