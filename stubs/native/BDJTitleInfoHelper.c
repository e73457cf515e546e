/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.BDJTitleInfoHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrentDiscId(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJTitleInfoHelper", "pGetCurrentDiscId", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrentTitleNumber(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJTitleInfoHelper", "pGetCurrentTitleNumber", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetDiscID(JNIEnv *env, jclass c, jlong objRef, jboolean upperCase)
{
    STAND_IN("BDJTitleInfoHelper", "pGetDiscID", "(JZ)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, upperCase);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrent32LengthDiscID(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJTitleInfoHelper", "pGetCurrent32LengthDiscID", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetLanguage(JNIEnv *env, jclass c, jlong objRef, jstring playListName, jint playItemId, jint streamNumber, jint componentType)
{
    STAND_IN("BDJTitleInfoHelper", "pGetLanguage", "(JLjava/lang/String;III)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, playListName, playItemId, streamNumber, componentType);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetStreamType(JNIEnv *env, jclass c, jlong objRef, jstring playListName, jint playItemId, jint streamNumber, jint componentType)
{
    STAND_IN("BDJTitleInfoHelper", "pGetStreamType", "(JLjava/lang/String;III)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, playListName, playItemId, streamNumber, componentType);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetSubPathId(JNIEnv *env, jclass c, jlong objRef, jstring playListName, jint playItemId, jint streamNumber, jint componentType)
{
    STAND_IN("BDJTitleInfoHelper", "pGetSubPathId", "(JLjava/lang/String;III)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, playListName, playItemId, streamNumber, componentType);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetHRESULTValue(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("BDJTitleInfoHelper", "pGetHRESULTValue", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetUpdateTime(JNIEnv *env, jclass c, jlong objRef, jstring fileName)
{
    STAND_IN("BDJTitleInfoHelper", "pGetUpdateTime", "(JLjava/lang/String;)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, fileName);
}
