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
