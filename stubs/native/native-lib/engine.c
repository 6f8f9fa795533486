/* Stand-in for the VM engine's libnative-lib (NativeUtil, VMTools, VMKrnTools, audio, sensors): the guest's
 * zygote, services, framebuffer, window and input belong to the VM host and are not rebuilt. The display
 * calls keep the size the engine was started with, the environment checks look at the installed files. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <time.h>

#define NU(ret, name) JNIEXPORT ret JNICALL Java_com_galtator_core_utils_NativeUtil_##name
#define VT(ret, name) JNIEXPORT ret JNICALL Java_com_galtator_core_utils_VMTools_vmtools_1##name
#define KT(ret, name) JNIEXPORT ret JNICALL Java_com_galtator_core_utils_VMKrnTools_vmkrntools_1##name

static jint width, height, window_w, window_h, rotation, fps_stats;
static jlong last_posted;

static jlong now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* 1: guestOSInfo missing; 2 (kernel ROMs): libvmoskernel.so missing */
static jint check_env(JNIEnv *env, jstring dataDir, jstring vmId, int kernel) {
    const char *dir = (*env)->GetStringUTFChars(env, dataDir, NULL);
    const char *id = (*env)->GetStringUTFChars(env, vmId, NULL);
    char path[4096];
    jint flags = 0;
    snprintf(path, sizeof path, "%s/osimg/r/ot%s/guestOSInfo", dir, id);
    if (access(path, F_OK) != 0) flags |= 1;
    snprintf(path, sizeof path, "%s/osimg/r/ot%s/libvmoskernel.so", dir, id);
    if (kernel && access(path, F_OK) != 0) flags |= 2;
    (*env)->ReleaseStringUTFChars(env, dataDir, dir);
    (*env)->ReleaseStringUTFChars(env, vmId, id);
    return flags;
}

NU(jint, check_1gralloc_1version)(JNIEnv *env, jclass c) { return 0; }
NU(jint, getBdVer)(JNIEnv *env, jclass c) { return 0; }
NU(void, fixLink)(JNIEnv *env, jclass c, jstring pattern) {}
NU(void, fixLink9)(JNIEnv *env, jclass c, jstring pattern) {}
NU(void, deRootfs)(JNIEnv *env, jclass c, jstring script) {}
NU(void, rpllk)(JNIEnv *env, jclass c, jstring linker, jstring prelinker) {}
NU(void, setenvnames)(JNIEnv *env, jclass c, jboolean nsdk) {}
NU(jstring, getgrallockeys)(JNIEnv *env, jclass c, jstring hw, jstring board, jstring platform, jstring arch) {
    return (*env)->NewStringUTF(env, "0");
}
NU(void, startzygote)(JNIEnv *env, jclass c, jboolean huawei) {}
NU(void, startzygote_132_164)(JNIEnv *env, jclass c, jboolean huawei) {}
NU(void, startzygote71_132)(JNIEnv *env, jclass c, jboolean huawei) {}
NU(void, zygote_1mgr)(JNIEnv *env, jclass c) {}
NU(void, startzygote_1d)(JNIEnv *env, jclass c, jint pkg, jstring dataDir, jstring root) {}
NU(void, startzygote_1d_164_132)(JNIEnv *env, jclass c, jint pkg, jstring dataDir, jstring root, jint z64) {}
NU(void, startzygote_1d_171_132)(JNIEnv *env, jclass c, jint pkg, jstring dataDir, jstring root, jint z64) {}
NU(void, start_1pipe)(JNIEnv *env, jclass c, jstring libDir, jstring name) {}
NU(void, start_1ashmem_1server)(JNIEnv *env, jclass c, jstring path) {}
NU(jint, checkEnvBeforeRunVM)(JNIEnv *env, jclass c, jstring dataDir, jstring vmId) { return check_env(env, dataDir, vmId, 0); }
NU(jint, checkEnvBeforeRunVMKrn)(JNIEnv *env, jclass c, jstring dataDir, jstring vmId) { return check_env(env, dataDir, vmId, 1); }
NU(void, forceFlushFramebuffer)(JNIEnv *env, jclass c) { last_posted = now_ms(); }

static void init(jint w, jint h) { width = w; height = h; window_w = w; window_h = h; last_posted = now_ms(); }
static void resetup(jint w, jint h, jint rot) { window_w = w; window_h = h; rotation = rot; last_posted = now_ms(); }
static jintArray size(JNIEnv *env) {
    jint v[5] = { width, height, window_w, window_h, rotation };
    jintArray a = (*env)->NewIntArray(env, 5);
    (*env)->SetIntArrayRegion(env, a, 0, 5, v);
    return a;
}
/* a blank frame of the guest's size */
static jobject screenshot(JNIEnv *env) {
    if (width <= 0 || height <= 0) return NULL;
    jclass cfg = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, cfg,
            (*env)->GetStaticFieldID(env, cfg, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jclass bmp = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID create = (*env)->GetStaticMethodID(env, bmp, "createBitmap",
            "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, bmp, create, width, height, argb);
}
static jint input(void) { return width > 0 ? 0 : -1; }

#define TOOLS(T) \
T(void, init)(JNIEnv *env, jclass c, jint w, jint h, jint port, jint version) { init(w, h); } \
T(void, resetup_1window)(JNIEnv *env, jclass c, jobject surface, jint x, jint y, jint w, jint h, jint rot) { resetup(w, h, rot); } \
T(jintArray, getSize)(JNIEnv *env, jclass c) { return size(env); } \
T(jint, getFps)(JNIEnv *env, jclass c) { return width > 0 ? 60 : 0; } \
T(void, enableFpsStats)(JNIEnv *env, jclass c, jboolean on) { fps_stats = on; } \
T(jlong, getLastPostedBufferTime)(JNIEnv *env, jclass c) { return last_posted; } \
T(jobject, getScreenShotBitmap)(JNIEnv *env, jclass c) { return screenshot(env); } \
T(void, reflushFramebuffer)(JNIEnv *env, jclass c) { last_posted = now_ms(); } \
T(jint, input_1event)(JNIEnv *env, jclass c, jint a, jint n, jobject e, jfloat s) { return input(); } \
T(jint, input_1event64)(JNIEnv *env, jclass c, jint a, jint n, jobject e, jfloat s) { return input(); } \
T(jint, input_1keyevent)(JNIEnv *env, jclass c, jint key) { return input(); } \
T(jint, input_1keyevent64)(JNIEnv *env, jclass c, jint key) { return input(); }
TOOLS(VT)
TOOLS(KT)

JNIEXPORT void JNICALL Java_com_galtator_core_utils_VMKrnTools_initKrnSysDir(JNIEnv *env, jclass c, jstring socketDir, jstring rootDir) {}

JNIEXPORT void JNICALL Java_com_galtator_core_utils_NativeAudioManagerUtil_startAudioPlayer(JNIEnv *env, jclass c, jstring socket, jint rate) {}

JNIEXPORT void JNICALL Java_com_galtator_core_utils_SensorManagerUtil_SensorChanged(JNIEnv *env, jobject o, jint type, jfloat x, jfloat y, jfloat z) {}

JNIEXPORT void JNICALL Java_com_galtator_core_utils_NativeAudioManagerUtil_vmAudioTrackMuteCtr(JNIEnv *env, jobject o, jboolean muted) {}
