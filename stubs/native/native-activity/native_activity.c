/* Stand-in for the VM engine's libnative-activity: the VM host's part is not rebuilt; this only lets it load. */
#include <jni.h>

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
