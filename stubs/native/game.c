/* Stand-in for the C++ game (libgame.so): logs each call from RescueGirl to the Android log
 * (tag cocos2d-x), keeps whether the game is logged in, and answers GetActivityOpenTime(n) from
 * the Java system property game.activity.<n> (0 when unset). */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_tornetia_baidu_RescueGirl_##name

static int logged_in = 0;

static void say(JNIEnv *env, const char *fmt, ...) {
	char buf[1024];
	va_list args;
	va_start(args, fmt);
	vsnprintf(buf, sizeof buf, fmt, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2d-x"), (*env)->NewStringUTF(env, buf));
}

/* Reads a Java string into buf. */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

FN(void, SetValueByName)(JNIEnv *env, jclass cls, jstring name, jstring value) {
	char n[256], v[256];
	say(env, "SetValueByName %s=%s", str(env, name, n, sizeof n), str(env, value, v, sizeof v));
}

FN(void, OnLoginEnd)(JNIEnv *env, jclass cls, jstring uid, jstring token, jstring expire, jboolean result) {
	char u[256], t[256], e[256];
	str(env, uid, u, sizeof u);
	logged_in = u[0] != 0;
	say(env, "OnLoginEnd uid=%s token=%s expire=%s result=%d", u, str(env, token, t, sizeof t),
		str(env, expire, e, sizeof e), result);
}

FN(void, SetNetType)(JNIEnv *env, jclass cls, jint type) {
	say(env, "SetNetType %d", type);
}

FN(void, SetGameReLogin)(JNIEnv *env, jclass cls) {
	logged_in = 0;
	say(env, "SetGameReLogin");
}

FN(jint, GetActivityOpenTime)(JNIEnv *env, jclass cls, jint type) {
	char key[64];
	snprintf(key, sizeof key, "game.activity.%d", type);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key));
	char v[64] = "0";
	if (value != NULL) {
		str(env, value, v, sizeof v);
	}
	say(env, "GetActivityOpenTime %d = %s", type, v);
	return atoi(v);
}

FN(jboolean, IsGameLoginOK)(JNIEnv *env, jclass cls) {
	say(env, "IsGameLoginOK = %d", logged_in);
	return logged_in;
}

FN(void, SDKInitOK)(JNIEnv *env, jclass cls) {
	say(env, "SDKInitOK");
}
