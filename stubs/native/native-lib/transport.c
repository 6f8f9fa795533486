/* Stand-in part of libnative-lib: file-descriptor passing for EngineSession (SCM_RIGHTS over the socket)
 * and SoundTouch as a pass-through sample queue (no tempo / pitch processing). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>

JNIEXPORT jint JNICALL Java_com_galtator_exsocket_engine_EngineSession_setFileDescriptorsForSend(
        JNIEnv *env, jclass c, jint fd, jintArray fds, jint len, jbyteArray header) {
    jsize n = (*env)->GetArrayLength(env, header);
    jbyte *bytes = (*env)->GetByteArrayElements(env, header, NULL);
    jint *fdv = (*env)->GetIntArrayElements(env, fds, NULL);
    char ctl[CMSG_SPACE(sizeof(int) * 64)];
    struct iovec iov = { bytes, (size_t) n };
    struct msghdr msg;
    memset(&msg, 0, sizeof msg);
    memset(ctl, 0, sizeof ctl);
    msg.msg_iov = &iov;
    msg.msg_iovlen = 1;
    if (len > 64) len = 64;
    if (len > 0) {
        msg.msg_control = ctl;
        msg.msg_controllen = CMSG_SPACE(sizeof(int) * len);
        struct cmsghdr *cm = CMSG_FIRSTHDR(&msg);
        cm->cmsg_level = SOL_SOCKET;
        cm->cmsg_type = SCM_RIGHTS;
        cm->cmsg_len = CMSG_LEN(sizeof(int) * len);
        memcpy(CMSG_DATA(cm), fdv, sizeof(int) * len);
    }
    ssize_t sent = sendmsg(fd, &msg, 0);
    (*env)->ReleaseIntArrayElements(env, fds, fdv, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, header, bytes, JNI_ABORT);
    return sent < 0 ? -1 : (jint) sent;
}

#define ST(ret, name) JNIEXPORT ret JNICALL Java_com_galtator_core_utils_SoundTouch_##name
typedef struct { char *data; size_t len; } queue;

ST(jlong, newInstance)(JNIEnv *env, jclass c) { return (jlong) (size_t) calloc(1, sizeof(queue)); }
ST(void, deleteInstance)(JNIEnv *env, jobject o, jlong h) {
    queue *q = (queue *) (size_t) h;
    if (q) { free(q->data); free(q); }
}
ST(void, setRate)(JNIEnv *env, jobject o, jlong h, jdouble v) {}
ST(void, setTempo)(JNIEnv *env, jobject o, jlong h, jdouble v) {}
ST(void, setPitchSemiTones)(JNIEnv *env, jobject o, jlong h, jdouble v) {}
ST(void, clear)(JNIEnv *env, jobject o, jlong h) { queue *q = (queue *) (size_t) h; if (q) q->len = 0; }
ST(void, flush)(JNIEnv *env, jobject o, jlong h) {}
ST(void, putBytes)(JNIEnv *env, jobject o, jlong h, jbyteArray in, jint samples) {
    queue *q = (queue *) (size_t) h;
    size_t n = (size_t) samples * 2;
    char *grown = q ? realloc(q->data, q->len + n) : NULL;
    if (!grown) return;
    q->data = grown;
    (*env)->GetByteArrayRegion(env, in, 0, (jsize) n, (jbyte *) q->data + q->len);
    q->len += n;
}
ST(jint, getBytes)(JNIEnv *env, jobject o, jlong h, jbyteArray out, jint samples) {
    queue *q = (queue *) (size_t) h;
    if (!q) return 0;
    size_t n = (size_t) samples * 2 < q->len ? (size_t) samples * 2 : q->len;
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (jbyte *) q->data);
    memmove(q->data, q->data + n, q->len - n);
    q->len -= n;
    return (jint) (n / 2);
}
