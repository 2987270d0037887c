/*
 * native-lib: the service key and the endpoint addresses of the video servers. SERVER_ADDRESS is
 * the one server-address setting (res/values/config.xml), passed in by the build.
 */
#include <jni.h>

#ifndef SERVER_ADDRESS
#define SERVER_ADDRESS "http://127.0.0.1:8089/"
#endif

#define APP(name) Java_com_pribelio_videomaker_lovevideovideomaker_##name

JNIEXPORT jstring JNICALL APP(Love_1Activity_ActivityListofVideo_ApiKey)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "lvvm-stub-7f3c21");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveFrgShort_TiktokPopular)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "short");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveTikShortFrgPopular_TiktokPopular)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "popular/");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveTikShortFrgRecent_RecentTiktok)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "recent/");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveFrgSocial_Tiktik)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "social/");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveFunnyVideo_FunnyVideo)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "funny");
}

JNIEXPORT jstring JNICALL APP(frgment_LoveHotVideo_HotVideo)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, SERVER_ADDRESS "hot");
}
