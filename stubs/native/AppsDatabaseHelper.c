/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.AppsDatabaseHelper (see bridge.h). */
#include "bridge.h"

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppBaseDirectory(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppBaseDirectory", "(JII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppBinding(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppBinding", "(JII)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppCacheBase(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppCacheBase", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jobjectArray JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppCacheInfo(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppCacheInfo", "(J)[[Ljava/lang/String;", 0)
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppClassname(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppClassname", "(JII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppClassnameFromTitle(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId, jint titleIndex)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppClassnameFromTitle", "(JIII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId, titleIndex);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppClasspathExt(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppClasspathExt", "(JII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppControlCode(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppControlCode", "(JII)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppIconFlags(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppIconFlags", "(JII)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppIconLocator(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppIconLocator", "(JII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppName(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppName", "(JII)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppNameByLang(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId, jstring language)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppNameByLang", "(JIILjava/lang/String;)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId, language);
}

JNIEXPORT jobjectArray JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppParameters(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppParameters", "(JII)[Ljava/lang/String;", 0)
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppPriority(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAppPriority", "(JII)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppCount(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetAvailableAppCount", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT jobjectArray JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppIDs(JNIEnv *env, jclass c, jlong objRef, jint titleNumber)
{
    STAND_IN("AppsDatabaseHelper", "pGetAvailableAppIDs", "(JI)[Lorg/dvb/application/AppID;", 0)
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, titleNumber);
}

JNIEXPORT jobjectArray JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppNameLangs(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetAvailableAppNameLangs", "(JII)[Ljava/lang/String;", 0)
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetBDJODefaultFontFileName(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetBDJODefaultFontFileName", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetFileAccessInfo(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetFileAccessInfo", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jbyteArray JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetCurrentRootCert(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("AppsDatabaseHelper", "pGetCurrentRootCert", "(J)[B", 0)
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetInitHAVIConfigId(JNIEnv *env, jclass c, jlong objRef, jint configAttribute)
{
    STAND_IN("AppsDatabaseHelper", "pGetInitHAVIConfigId", "(JI)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, configAttribute);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetInitHAVIOutputMode(JNIEnv *env, jclass c, jlong objRef, jint configAttribute)
{
    STAND_IN("AppsDatabaseHelper", "pGetInitHAVIOutputMode", "(JI)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, configAttribute);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetInitDynamicRangeType(JNIEnv *env, jclass c, jlong objRef, jint configAttribute)
{
    STAND_IN("AppsDatabaseHelper", "pGetInitDynamicRangeType", "(JI)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, configAttribute);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetInitColorSpace(JNIEnv *env, jclass c, jlong objRef, jint configAttribute)
{
    STAND_IN("AppsDatabaseHelper", "pGetInitColorSpace", "(JI)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, configAttribute);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetIsDiscBound(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetIsDiscBound", "(JII)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetIsTitleBound(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetIsTitleBound", "(JII)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetProfile(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pGetProfile", "(JII)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, orgId, appId);
}

JNIEXPORT jboolean JNICALL Java_com_cl_bdj_helper_AppsDatabaseHelper_pHasApp(JNIEnv *env, jclass c, jlong objRef, jint orgId, jint appId)
{
    STAND_IN("AppsDatabaseHelper", "pHasApp", "(JII)Z", 0)
    return (*env)->CallStaticBooleanMethod(env, k, m, objRef, orgId, appId);
}
