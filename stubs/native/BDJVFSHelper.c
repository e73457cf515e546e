/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.BDJVFSHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pGetStorageRoot(JNIEnv *env, jclass c, jlong objRef, jint type)
{
    STAND_IN("BDJVFSHelper", "pGetStorageRoot", "(JI)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, type);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pGetVFSState(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJVFSHelper", "pGetVFSState", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pSetVFSState(JNIEnv *env, jclass c, jlong objRef, jint state)
{
    STAND_IN("BDJVFSHelper", "pSetVFSState", "(JI)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, state);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pSetClipState(JNIEnv *env, jclass c, jlong objRef, jstring clip, jboolean enable)
{
    STAND_IN("BDJVFSHelper", "pSetClipState", "(JLjava/lang/String;Z)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, clip, enable);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pIsClipEnable(JNIEnv *env, jclass c, jlong objRef, jstring clip)
{
    STAND_IN("BDJVFSHelper", "pIsClipEnable", "(JLjava/lang/String;)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, clip);
}

JNIEXPORT jobjectArray JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pGetDisabledClips(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJVFSHelper", "pGetDisabledClips", "(J)[Ljava/lang/String;", 0)
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pVerifyBUMF(JNIEnv *env, jclass c, jlong objRef, jstring bumf, jstring busf)
{
    STAND_IN("BDJVFSHelper", "pVerifyBUMF", "(JLjava/lang/String;Ljava/lang/String;)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, bumf, busf);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pRequestVFSUpdating(JNIEnv *env, jclass c, jlong objRef, jstring bumf, jstring busf, jboolean forceUpdating)
{
    STAND_IN("BDJVFSHelper", "pRequestVFSUpdating", "(JLjava/lang/String;Ljava/lang/String;Z)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, bumf, busf, forceUpdating);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_BDJVFSHelper_pCancelVFSUpdating(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJVFSHelper", "pCancelVFSUpdating", "(J)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef);
}
