/* Stand-in for the player's native side: the bridge of com.cl.bdj.helper.CUtil (see bridge.h). */
#include "bridge.h"

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_CUtil_pGetKeyEventModel(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("CUtil", "pGetKeyEventModel", "(J)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef);
}

JNIEXPORT jint JNICALL Java_com_cl_bdj_helper_CUtil_pGetRegistryInt(JNIEnv *env, jclass c, jlong objRef, jstring name, jint defaultValue)
{
    STAND_IN("CUtil", "pGetRegistryInt", "(JLjava/lang/String;I)I", 0)
    return (*env)->CallStaticIntMethod(env, k, m, objRef, name, defaultValue);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_CUtil_pSetJITOffSwitch(JNIEnv *env, jclass c, jlong objRef, jboolean jitOff)
{
    STAND_IN("CUtil", "pSetJITOffSwitch", "(JZ)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, jitOff);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_CUtil_pSetJITOffClass(JNIEnv *env, jclass c, jlong objRef, jstring classFile)
{
    STAND_IN("CUtil", "pSetJITOffClass", "(JLjava/lang/String;)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, classFile);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_CUtil_pOutputDebugString(JNIEnv *env, jclass c, jlong objRef, jstring msg)
{
    STAND_IN("CUtil", "pOutputDebugString", "(JLjava/lang/String;)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, msg);
}

JNIEXPORT void JNICALL Java_com_cl_bdj_helper_CUtil_pWinMessageBox(JNIEnv *env, jclass c, jlong objRef, jstring title, jstring msg)
{
    STAND_IN("CUtil", "pWinMessageBox", "(JLjava/lang/String;Ljava/lang/String;)V", )
    (*env)->CallStaticVoidMethod(env, k, m, objRef, title, msg);
}

JNIEXPORT jstring JNICALL Java_com_cl_bdj_helper_CUtil_pGetUserLanguage(JNIEnv *env, jclass c, jlong objRef)
{
    STAND_IN("CUtil", "pGetUserLanguage", "(J)Ljava/lang/String;", 0)
    return (jstring) (*env)->CallStaticObjectMethod(env, k, m, objRef);
}
