/* Stand-in for the TCP player's native library (SWDataSource's JNI side): the device-side streaming
 * engine is not rebuilt. It keeps the login and play parameters, connects to the control address,
 * posts connected (200), sends the device one text line per input, starts a stream of the play size
 * (SPS/PPS, then frames at maxFps) when the device answers "video", posts "event T C1 C2 [HINT [MSG]]"
 * lines as native events, hands "screenshot NAME HEX" lines to onGameScreenshotsNative, and posts a
 * disconnect (201, 262254) when the link drops. No audio. */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <poll.h>
#include <time.h>
#include <sys/socket.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_nortetec_play_SWDataSource_##name
#define QMAX 32
#define CODE_LINK_LOST 262254

typedef struct { jbyte *data; int len; jlong pts; } frame_t;

typedef struct {
    jobject self;
    char ip[256], token[256], pad[128];
    int port, userId, id, width, height, fps, bitrate, gop, level;
    int sock;
    volatile int running;
    pthread_t thread;
    pthread_mutex_t mu;
    pthread_cond_t cv;
    frame_t q[QMAX];
    int qhead, qcount;
    jlong discardPts;
} ctx_t;

static JavaVM *vm;
static jclass cls;
static jfieldID fContext;
static jmethodID mPost, mVideo, mShot;

static const jbyte SPS[] = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f, (jbyte) 0xe9, 0x01, 0x40, 0x16, (jbyte) 0xc8};
static const jbyte PPS[] = {0, 0, 0, 1, 0x68, (jbyte) 0xce, 0x3c, (jbyte) 0x80};

static jlong now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static ctx_t *get(JNIEnv *env, jobject thiz) {
    return (ctx_t *) (intptr_t) (*env)->GetLongField(env, thiz, fContext);
}

static void copy_str(JNIEnv *env, jstring s, char *out, size_t n) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* one input line to the device; -1 while not connected */
static int send_line(ctx_t *c, const char *fmt, ...) {
    char buf[1024];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(buf, sizeof buf - 1, fmt, ap);
    va_end(ap);
    if (n < 0 || c->sock < 0 || !c->running) return -1;
    if (n > (int) sizeof buf - 2) n = sizeof buf - 2;
    buf[n++] = '\n';
    return send(c->sock, buf, n, MSG_NOSIGNAL) == n ? 0 : -1;
}

static int send_bytes(JNIEnv *env, ctx_t *c, const char *tag, int arg, jbyteArray a) {
    if (!a || c->sock < 0 || !c->running) return -1;
    int n = (*env)->GetArrayLength(env, a);
    char *hex = malloc(n * 2 + 64);
    jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
    int p = sprintf(hex, "%s %d ", tag, arg);
    for (int i = 0; i < n; i++) p += sprintf(hex + p, "%02x", (unsigned char) b[i]);
    hex[p++] = '\n';
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
    int r = send(c->sock, hex, p, MSG_NOSIGNAL) == p ? 0 : -1;
    free(hex);
    return r;
}

static void post(JNIEnv *env, ctx_t *c, int type, int c1, int c2, const char *hint, const char *msg) {
    jstring h = hint ? (*env)->NewStringUTF(env, hint) : NULL;
    jstring m = msg ? (*env)->NewStringUTF(env, msg) : NULL;
    (*env)->CallStaticVoidMethod(env, cls, mPost, c->self, type, c1, c2, h, m);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static void push_frame(ctx_t *c, int idr) {
    static const jbyte idrNal[] = {0, 0, 0, 1, 0x65, (jbyte) 0x88, (jbyte) 0x84, 0x00, 0x33, (jbyte) 0xff};
    static const jbyte pNal[] = {0, 0, 0, 1, 0x41, (jbyte) 0x9a, 0x00, 0x11};
    const jbyte *src = idr ? idrNal : pNal;
    int len = idr ? sizeof idrNal : sizeof pNal;
    pthread_mutex_lock(&c->mu);
    if (c->qcount == QMAX) { /* the oldest frame goes */
        free(c->q[c->qhead].data);
        c->discardPts = c->q[c->qhead].pts;
        c->qhead = (c->qhead + 1) % QMAX;
        c->qcount--;
    }
    frame_t *f = &c->q[(c->qhead + c->qcount) % QMAX];
    f->data = malloc(len);
    memcpy(f->data, src, len);
    f->len = len;
    f->pts = now_ms();
    c->qcount++;
    pthread_cond_signal(&c->cv);
    pthread_mutex_unlock(&c->mu);
}

static void clear_queue(ctx_t *c) {
    pthread_mutex_lock(&c->mu);
    while (c->qcount) {
        free(c->q[c->qhead].data);
        c->qhead = (c->qhead + 1) % QMAX;
        c->qcount--;
    }
    pthread_mutex_unlock(&c->mu);
}

static void start_video(JNIEnv *env, ctx_t *c) {
    jbyteArray sps = (*env)->NewByteArray(env, sizeof SPS), pps = (*env)->NewByteArray(env, sizeof PPS);
    (*env)->SetByteArrayRegion(env, sps, 0, sizeof SPS, SPS);
    (*env)->SetByteArrayRegion(env, pps, 0, sizeof PPS, PPS);
    (*env)->CallVoidMethod(env, c->self, mVideo, c->width, c->height, sps, pps);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static jbyteArray bytes(JNIEnv *env, const char *s, int hex) {
    int n = hex ? (int) strlen(s) / 2 : (int) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
    for (int i = 0; i < n; i++) {
        unsigned v = (unsigned char) s[i];
        if (hex) sscanf(s + 2 * i, "%2x", &v);
        b[i] = (jbyte) v;
    }
    (*env)->ReleaseByteArrayElements(env, a, b, 0);
    return a;
}

/* "video", "event T C1 C2 [HINT [MSG...]]" or "screenshot NAME HEXDATA" from the device */
static void on_line(JNIEnv *env, ctx_t *c, char *line, int *video) {
    int t, c1, c2, n = 0;
    if (!strcmp(line, "video")) {
        *video = 1;
        start_video(env, c);
    } else if (sscanf(line, "event %d %d %d %n", &t, &c1, &c2, &n) == 3) {
        char *hint = n ? line + n : NULL, *msg = NULL;
        if (hint && !*hint) hint = NULL;
        if (hint && (msg = strchr(hint, ' '))) *msg++ = 0;
        post(env, c, t, c1, c2, hint, msg);
    } else if (!strncmp(line, "screenshot ", 11) && (n = strcspn(line + 11, " ")) && line[11 + n]) {
        line[11 + n] = 0;
        (*env)->CallVoidMethod(env, c->self, mShot, bytes(env, line + 11, 0), bytes(env, line + 12 + n, 1));
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
}

static void *run(void *arg) {
    ctx_t *c = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    char portStr[16];
    snprintf(portStr, sizeof portStr, "%d", c->port);
    struct addrinfo hints = {0}, *ai = NULL;
    hints.ai_socktype = SOCK_STREAM;
    int fd = -1;
    if (getaddrinfo(c->ip, portStr, &hints, &ai) == 0) {
        fd = socket(ai->ai_family, SOCK_STREAM, 0);
        if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) { close(fd); fd = -1; }
        freeaddrinfo(ai);
    }
    if (fd < 0) {
        if (c->running) post(env, c, 201, CODE_LINK_LOST, 0, NULL, NULL);
        (*vm)->DetachCurrentThread(vm);
        return NULL;
    }
    c->sock = fd;
    post(env, c, 200, 0, 0, NULL, NULL);
    send_line(c, "login %s %d %s", c->pad, c->userId, c->token);
    send_line(c, "play %d %d %d %d", c->width, c->height, c->fps, c->bitrate);
    char buf[4096];
    int len = 0, video = 0, frameNo = 0;
    int interval = 1000 / (c->fps > 0 ? c->fps : 30), gop = c->gop > 0 ? c->gop : 30;
    jlong next = now_ms();
    while (c->running) {
        struct pollfd p = {fd, POLLIN, 0};
        int wait = video ? (int) (next - now_ms()) : 200;
        if (poll(&p, 1, wait < 0 ? 0 : wait) > 0) {
            int n = recv(fd, buf + len, sizeof buf - 1 - len, 0);
            if (n <= 0) {
                if (c->running) post(env, c, 201, CODE_LINK_LOST, 0, NULL, NULL);
                break;
            }
            len += n;
            buf[len] = 0;
            char *s = buf, *e;
            while ((e = strchr(s, '\n'))) {
                *e = 0;
                if (e > s && e[-1] == '\r') e[-1] = 0;
                on_line(env, c, s, &video);
                s = e + 1;
            }
            len -= s - buf;
            memmove(buf, s, len);
            if (len == sizeof buf - 1) len = 0;
        }
        if (video && now_ms() >= next) {
            push_frame(c, frameNo++ % gop == 0);
            next += interval;
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stop(ctx_t *c) {
    if (!c->running) return;
    c->running = 0;
    if (c->sock >= 0) shutdown(c->sock, SHUT_RDWR);
    pthread_join(c->thread, NULL);
    if (c->sock >= 0) close(c->sock);
    c->sock = -1;
    clear_queue(c);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

F(void, native_1setup)(JNIEnv *env, jobject thiz, jint id) {
    if (!cls) {
        cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
        fContext = (*env)->GetFieldID(env, cls, "mNativeContext", "J");
        mPost = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
                "(Ljava/lang/Object;IIILjava/lang/String;Ljava/lang/String;)V");
        mVideo = (*env)->GetMethodID(env, cls, "_onVideoStreamChanged", "(II[B[B)V");
        mShot = (*env)->GetMethodID(env, cls, "onGameScreenshotsNative", "([B[B)V");
    }
    ctx_t *c = calloc(1, sizeof *c);
    c->self = (*env)->NewGlobalRef(env, thiz);
    c->id = id;
    c->sock = -1;
    pthread_mutex_init(&c->mu, NULL);
    pthread_cond_init(&c->cv, NULL);
    (*env)->SetLongField(env, thiz, fContext, (jlong) (intptr_t) c);
}

F(jint, native_1setLoginParams)(JNIEnv *env, jobject thiz, jstring ip, jint port, jint userId, jstring token,
        jstring pad, jint udp) {
    ctx_t *c = get(env, thiz);
    copy_str(env, ip, c->ip, sizeof c->ip);
    copy_str(env, token, c->token, sizeof c->token);
    copy_str(env, pad, c->pad, sizeof c->pad);
    c->port = port;
    c->userId = userId;
    return c->ip[0] && port > 0 ? 0 : -1;
}

F(jint, native_1setPlayParams)(JNIEnv *env, jobject thiz, jstring url, jint encodeType, jint width, jint height,
        jint maxFps, jint minFps, jint bitrate, jint gop, jint resolutionLevel, jint videoQuality, jint protocolType,
        jint playStartType, jint playFlags) {
    ctx_t *c = get(env, thiz);
    c->width = width;
    c->height = height;
    c->fps = maxFps;
    c->bitrate = bitrate;
    c->gop = gop;
    return 0;
}

F(jint, native_1start)(JNIEnv *env, jobject thiz) {
    ctx_t *c = get(env, thiz);
    if (c->running) return 0;
    c->running = 1;
    return pthread_create(&c->thread, NULL, run, c) == 0 ? 0 : -1;
}

F(void, native_1stop)(JNIEnv *env, jobject thiz) {
    stop(get(env, thiz));
}

F(void, native_1release)(JNIEnv *env, jobject thiz) {
    ctx_t *c = get(env, thiz);
    if (!c) return;
    stop(c);
    (*env)->DeleteGlobalRef(env, c->self);
    (*env)->SetLongField(env, thiz, fContext, 0);
    free(c);
}

static jint pop(JNIEnv *env, ctx_t *c, jobject buf, jint waitMs) {
    pthread_mutex_lock(&c->mu);
    if (!c->qcount && waitMs > 0) {
        struct timespec ts;
        clock_gettime(CLOCK_REALTIME, &ts);
        ts.tv_nsec += (long) waitMs * 1000000;
        ts.tv_sec += ts.tv_nsec / 1000000000;
        ts.tv_nsec %= 1000000000;
        pthread_cond_timedwait(&c->cv, &c->mu, &ts);
    }
    if (!c->qcount) {
        pthread_mutex_unlock(&c->mu);
        return 0;
    }
    frame_t f = c->q[c->qhead];
    c->qhead = (c->qhead + 1) % QMAX;
    c->qcount--;
    jlong discardPts = c->discardPts;
    pthread_mutex_unlock(&c->mu);
    jclass bc = (*env)->GetObjectClass(env, buf);
    jbyteArray data = (*env)->NewByteArray(env, f.len);
    (*env)->SetByteArrayRegion(env, data, 0, f.len, f.data);
    (*env)->SetObjectField(env, buf, (*env)->GetFieldID(env, bc, "data", "[B"), data);
    (*env)->SetLongField(env, buf, (*env)->GetFieldID(env, bc, "pts", "J"), f.pts);
    (*env)->SetLongField(env, buf, (*env)->GetFieldID(env, bc, "discardPts", "J"), discardPts);
    free(f.data);
    return f.len;
}

F(jint, native_1popVideoFrame)(JNIEnv *env, jobject thiz, jobject buf, jint waitMs) {
    return pop(env, get(env, thiz), buf, waitMs);
}

F(jint, native_1popAudioFrame)(JNIEnv *env, jobject thiz, jobject buf, jint waitMs) { return 0; }

F(jint, native_1getAudioFrameCount)(JNIEnv *env, jobject thiz) { return 0; }

F(jint, native_1getVideoFrameCount)(JNIEnv *env, jobject thiz) { return get(env, thiz)->qcount; }

F(jint, native_1currentControlMode)(JNIEnv *env, jobject thiz) { return 0; }

F(jint, native_1setVideoLevels)(JNIEnv *env, jobject thiz, jbyteArray levels, jint length) {
    send_line(get(env, thiz), "levels %d", length);
    return length > 0 ? 0 : -1;
}

F(jint, native_1setVideoLevel)(JNIEnv *env, jobject thiz, jint index) {
    ctx_t *c = get(env, thiz);
    c->level = index;
    return send_line(c, "level %d", index);
}

F(jint, nativeSetVideoLevel2)(JNIEnv *env, jobject thiz, jint index, jint encodeType, jint width, jint height,
        jint gop, jint bitrate, jint fps) {
    ctx_t *c = get(env, thiz);
    c->level = index;
    return send_line(c, "level %d %d %d %d %d %d %d", index, encodeType, width, height, gop, bitrate, fps);
}

F(jint, native_1getVideoLevel)(JNIEnv *env, jobject thiz) { return get(env, thiz)->level; }

F(void, native_1setReconnectable)(JNIEnv *env, jobject thiz, jboolean can) {}

F(void, native_1setAutoControlVideoQuality)(JNIEnv *env, jobject thiz, jint id) {
    send_line(get(env, thiz), "autoquality %d", id);
}

F(void, native_1setFixedResolution)(JNIEnv *env, jobject thiz, jboolean use) {
    send_line(get(env, thiz), "fixedresolution %d", use);
}

F(void, native_1setExtraData)(JNIEnv *env, jobject thiz, jint api, jstring extra) {
    char s[512];
    copy_str(env, extra, s, sizeof s);
    send_line(get(env, thiz), "extra %d %s", api, s);
}

F(void, native_1saveAV)(JNIEnv *env, jobject thiz, jstring path) {}
F(void, native_1saveAudio)(JNIEnv *env, jobject thiz, jstring path) {}
F(void, native_1saveVideo)(JNIEnv *env, jobject thiz, jstring path) {}

F(jint, native_1sendAudio)(JNIEnv *env, jobject thiz, jint type, jbyteArray data) {
    return send_bytes(env, get(env, thiz), "audio", type, data);
}

F(jint, native_1sendVideo)(JNIEnv *env, jobject thiz, jint type, jbyteArray data) {
    return send_bytes(env, get(env, thiz), "video", type, data);
}

F(jint, native_1sendControlGrant)(JNIEnv *env, jobject thiz, jboolean grant) {
    return send_line(get(env, thiz), "grant %d", grant);
}

F(jint, native_1sendKeyEvent)(JNIEnv *env, jobject thiz, jint action, jint keyCode) {
    return send_line(get(env, thiz), "key %d %d", action, keyCode);
}

F(jint, nativeSendInputString)(JNIEnv *env, jobject thiz, jbyteArray text) {
    return send_bytes(env, get(env, thiz), "text", 0, text);
}

F(jint, native_1sendTransparentMsgRes)(JNIEnv *env, jobject thiz, jint type, jint result, jstring msg) {
    char s[512];
    copy_str(env, msg, s, sizeof s);
    return send_line(get(env, thiz), "transparentres %d %d %s", type, result, s);
}

F(jint, native_1sendTransparentMsgReq)(JNIEnv *env, jobject thiz, jint type, jstring name, jstring body) {
    char n[256], b[512];
    copy_str(env, name, n, sizeof n);
    copy_str(env, body, b, sizeof b);
    return send_line(get(env, thiz), "transparent %d %s %s", type, n, b);
}

F(jint, native_1screenSharing)(JNIEnv *env, jobject thiz, jint code) {
    return send_line(get(env, thiz), "share %d", code);
}

F(jint, native_1copyToRemote)(JNIEnv *env, jobject thiz, jbyteArray content) {
    return send_bytes(env, get(env, thiz), "clipboard", 0, content);
}

#define SENSOR3(name, tag) \
    F(jint, name)(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) { \
        return send_line(get(env, thiz), tag " %g %g %g", x, y, z); }
SENSOR3(native_1sendInputGyro, "gyro")
SENSOR3(native_1sendInputAccelerometer, "accelerometer")
SENSOR3(native_1sendInputMagnetometer, "magnetometer")
SENSOR3(native_1sendInputGravity, "gravity")

F(jint, native_1sendInputAltimeter)(JNIEnv *env, jobject thiz, jfloat alt, jfloat pressure) {
    return send_line(get(env, thiz), "altimeter %g %g", alt, pressure);
}

F(jint, native_1sendInputGameController)(JNIEnv *env, jobject thiz, jint category, jint inputId, jint keyCode,
        jint keyState, jint rawValue, jint linear, jint angular, jint hat, jint delta) {
    return send_line(get(env, thiz), "controller %d %d %d %d %d %d %d %d %d", category, inputId, keyCode, keyState,
            rawValue, linear, angular, hat, delta);
}

F(jint, native_1sendInputLocation)(JNIEnv *env, jobject thiz, jfloat lat, jfloat lon, jfloat alt, jfloat hAcc,
        jfloat vAcc, jfloat speed, jfloat dir, jfloat ts, jstring extra) {
    char s[256];
    copy_str(env, extra, s, sizeof s);
    return send_line(get(env, thiz), "location %g %g %g %g %g %g %g %g %s", lat, lon, alt, hAcc, vAcc, speed, dir,
            ts, s);
}

F(void, nativeRequestTimeStamp)(JNIEnv *env, jobject thiz, jboolean on, jboolean q) {
    send_line(get(env, thiz), "timestamp %d %d", on, q);
}

F(void, nativeCollectVideoRenderer)(JNIEnv *env, jobject thiz) {}
F(void, native_1collectDecodeTime)(JNIEnv *env, jobject thiz, jint time) {}

F(jint, native_1AVTransReq)(JNIEnv *env, jobject thiz, jint type) {
    return send_line(get(env, thiz), "avtrans %d", type);
}

F(jint, native_1sendInputEmpty)(JNIEnv *env, jobject thiz, jbyteArray data) {
    return send_line(get(env, thiz), "keepalive");
}

F(void, native_1setId)(JNIEnv *env, jobject thiz, jint id) { get(env, thiz)->id = id; }

F(void, native_1setBusinessType)(JNIEnv *env, jobject thiz, jint type) {
    send_line(get(env, thiz), "business %d", type);
}

F(void, nativeSetDiscardVideoFrameNum)(JNIEnv *env, jobject thiz, jint n) {
    send_line(get(env, thiz), "discard %d", n);
}

F(jint, native_1sendTouchEvent)(JNIEnv *env, jobject thiz, jint action, jint count, jintArray ids, jintArray coords,
        jfloatArray majors) {
    ctx_t *c = get(env, thiz);
    char line[1024];
    int p = snprintf(line, sizeof line, "touch %d %d", action, count);
    jint *i = (*env)->GetIntArrayElements(env, ids, NULL), *xy = (*env)->GetIntArrayElements(env, coords, NULL);
    for (int k = 0; k < count && p < (int) sizeof line - 32; k++) p += sprintf(line + p, " %d:%d", i[k], xy[k]);
    (*env)->ReleaseIntArrayElements(env, ids, i, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, coords, xy, JNI_ABORT);
    return send_line(c, "%s", line);
}
