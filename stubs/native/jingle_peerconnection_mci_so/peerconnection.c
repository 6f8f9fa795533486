/* Stand-in for the WebRTC media engine's native library (libjingle_peerconnection_mci_so): loadable, so that
   PlayManager.init and PeerConnectionFactory.initialize find it; the engine's work is done by the Java stand-in. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
