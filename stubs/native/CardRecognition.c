/*
 * libCardRecognition.so: replacement written for this project (the original library cannot be
 * had). JNI side of com.jallaren.callcontrol.CardRecognition: recognises a "business card" SMS
 * (a name and phone numbers after labels) with the labels from card.dat.
 *
 *   boolean init(byte[] path)   path ISO-8859-1 (a NUL ends it early). Loads card.dat from the
 *                               first of these that can be read:
 *                                 1. the path given (Java passes /data/data/com.jallaren.cc/files/card.dat);
 *                                 2. <dir>/<file name> for dir = Java system property "card.dat.dir",
 *                                    then environment variable CARD_DAT_DIR;
 *                                 3. <files dir>/<file name> of the running application
 *                                    (android.app.ActivityThread.currentApplication().getFilesDir(),
 *                                    where ControlService.copyDataFiles() puts card.dat).
 *                               Returns whether rules were loaded. isCardSMS tries 2 and 3 itself
 *                               when no rules are loaded yet.
 *   boolean isCardSMS(byte[] content, byte[] number)
 *                               content UTF-16 (FE FF = big-endian, FF FE = little-endian, no mark =
 *                               little-endian); number is not used. True when the text has a
 *                               non-empty name and at least one number; the parts are kept for:
 *   String getCardName(), int getCardPhoneNumCount(), String getCardFirstPhoneNum(),
 *   String getCardNextPhoneNum()  (the numbers in text order; null past the end or when nothing
 *                               was recognised), void releaseAfterGetCardInfo() (clears them),
 *   void destroy()              (frees the rules and the parts).
 *
 * card.dat (UTF-8, kind<TAB>text, '#' comments): "name" = a label before the name, "phone" = a
 * label before a number, "sep" = characters that end a name. Labels compare case-insensitively for
 * ASCII; the longest label matching at a position wins. After a label spaces are skipped.
 * Name = text up to a line break, a sep character or the next label, trimmed (the first non-empty
 * one counts). Number = the following run of digits, '+', '-' and spaces, keeping '+' and digits;
 * it needs at least 5 digits; duplicates are dropped.
 */
#include <jni.h>
#include <pthread.h>

#include "text_util.h"

#define MAX_NUMS 16

struct label {
    int phone; /* 0 = name label, 1 = phone label */
    ustr text;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct label *labels;
static size_t nlabels, caplabels;
static ustr seps;
static int loaded;

/* Result of the last isCardSMS. */
static ustr card_name;
static ustr card_nums[MAX_NUMS];
static int ncard_nums, next_num;

/* ---- rules ---- */

static void free_rules(void)
{
    for (size_t i = 0; i < nlabels; i++)
        ustr_free(&labels[i].text);
    free(labels);
    labels = NULL;
    nlabels = caplabels = 0;
    ustr_free(&seps);
    loaded = 0;
}

static void card_line(char *line, size_t len, void *arg)
{
    (void)len;
    (void)arg;
    char *text = strchr(line, '\t');
    if (!text)
        return;
    *text++ = 0;
    if (strcmp(line, "sep") == 0) {
        ustr_free(&seps);
        seps = utf8_decode(text, strlen(text));
        return;
    }
    int phone = strcmp(line, "phone") == 0;
    if (!phone && strcmp(line, "name") != 0)
        return;
    ustr t = utf8_decode(text, strlen(text));
    if (!t.s)
        return;
    for (size_t i = 0; i < t.n; i++)
        t.s[i] = lower_ascii(t.s[i]);
    if (t.n > 0 && nlabels == caplabels) {
        struct label *nl = realloc(labels, (caplabels * 2 + 16) * sizeof(*labels));
        if (nl) {
            labels = nl;
            caplabels = caplabels * 2 + 16;
        }
    }
    if (t.n == 0 || nlabels == caplabels) {
        ustr_free(&t);
        return;
    }
    labels[nlabels].phone = phone;
    labels[nlabels].text = t;
    nlabels++;
}

static int load_rules(const char *path)
{
    size_t len;
    char *buf = read_file(path, &len);
    if (!buf)
        return 0;
    free_rules();
    for_each_line(buf, len, card_line, NULL);
    free(buf);
    loaded = nlabels > 0;
    return loaded;
}

/* dir + "/" + name */
static int load_from_dir(const char *dir, const char *name)
{
    if (!dir || !*dir)
        return 0;
    char *path = malloc(strlen(dir) + strlen(name) + 2);
    if (!path)
        return 0;
    strcpy(path, dir);
    if (path[strlen(path) - 1] != '/')
        strcat(path, "/");
    strcat(path, name);
    int ok = load_rules(path);
    free(path);
    return ok;
}

/* Calls a no-argument Java method returning an object; NULL (exception cleared) on failure. */
static jobject call_obj(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    if (!obj)
        return NULL;
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    jobject r = m ? (*env)->CallObjectMethod(env, obj, m) : NULL;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        r = NULL;
    }
    return r;
}

/* Loads from a Java String holding a directory. */
static int load_from_jdir(JNIEnv *env, jstring dir, const char *name)
{
    if (!dir)
        return 0;
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    if (!d)
        return 0;
    int ok = load_from_dir(d, name);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    return ok;
}

/* The fallbacks: system property, environment, the application's files dir. */
static int load_fallback(JNIEnv *env, const char *name)
{
    int ok = 0;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys) {
        jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                                 "(Ljava/lang/String;)Ljava/lang/String;");
        jstring key = (*env)->NewStringUTF(env, "card.dat.dir");
        jstring val = (gp && key) ? (*env)->CallStaticObjectMethod(env, sys, gp, key) : NULL;
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            val = NULL;
        }
        ok = load_from_jdir(env, val, name);
    }
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    if (!ok)
        ok = load_from_dir(getenv("CARD_DAT_DIR"), name);
    if (!ok) {
        jclass at = (*env)->FindClass(env, "android/app/ActivityThread");
        if (!at) {
            (*env)->ExceptionClear(env);
            return 0;
        }
        jmethodID ca = (*env)->GetStaticMethodID(env, at, "currentApplication",
                                                 "()Landroid/app/Application;");
        jobject app = ca ? (*env)->CallStaticObjectMethod(env, at, ca) : NULL;
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            return 0;
        }
        jobject files = call_obj(env, app, "getFilesDir", "()Ljava/io/File;");
        jobject dir = call_obj(env, files, "getAbsolutePath", "()Ljava/lang/String;");
        ok = load_from_jdir(env, (jstring)dir, name);
    }
    return ok;
}

/* ---- recognition ---- */

static void clear_result(void)
{
    ustr_free(&card_name);
    for (int i = 0; i < ncard_nums; i++)
        ustr_free(&card_nums[i]);
    ncard_nums = next_num = 0;
}

/* Length of the longest label matching at text[i] (0 if none); *which = its index. */
static size_t label_at(const uint32_t *text, size_t n, size_t i, size_t *which)
{
    size_t best = 0;
    for (size_t k = 0; k < nlabels; k++) {
        const ustr *l = &labels[k].text;
        if (l->n <= best || i + l->n > n)
            continue;
        size_t j = 0;
        while (j < l->n && lower_ascii(text[i + j]) == l->s[j])
            j++;
        if (j == l->n) {
            best = l->n;
            *which = k;
        }
    }
    return best;
}

static int is_space(uint32_t c)
{
    return c == ' ' || c == '\t' || c == 0x3000 || c == 0xA0;
}

static int is_sep(uint32_t c)
{
    if (c == '\n' || c == '\r')
        return 1;
    for (size_t i = 0; i < seps.n; i++)
        if (seps.s[i] == c)
            return 1;
    return 0;
}

/* Reads the name after a label at i; returns the position after it. */
static size_t read_name(const uint32_t *t, size_t n, size_t i)
{
    size_t which, start, end;
    while (i < n && is_space(t[i]))
        i++;
    start = i;
    while (i < n && !is_sep(t[i]) && label_at(t, n, i, &which) == 0)
        i++;
    end = i;
    while (end > start && is_space(t[end - 1]))
        end--;
    if (card_name.n == 0 && end > start) {
        ustr_free(&card_name);
        card_name.s = malloc((end - start) * sizeof(uint32_t));
        if (card_name.s) {
            memcpy(card_name.s, t + start, (end - start) * sizeof(uint32_t));
            card_name.n = end - start;
        }
    }
    return i;
}

/* Reads the number after a label at i; returns the position after it. */
static size_t read_number(const uint32_t *t, size_t n, size_t i)
{
    uint32_t buf[64];
    size_t len = 0, digits = 0;
    while (i < n && is_space(t[i]))
        i++;
    while (i < n && ((t[i] >= '0' && t[i] <= '9') || t[i] == '+' || t[i] == '-' || t[i] == ' ')) {
        if (t[i] != '-' && t[i] != ' ' && len < 64) {
            buf[len++] = t[i];
            if (t[i] != '+')
                digits++;
        }
        i++;
    }
    if (digits < 5 || ncard_nums >= MAX_NUMS)
        return i;
    for (int k = 0; k < ncard_nums; k++)
        if (card_nums[k].n == len && memcmp(card_nums[k].s, buf, len * sizeof(uint32_t)) == 0)
            return i;
    ustr *u = &card_nums[ncard_nums];
    u->s = malloc(len * sizeof(uint32_t));
    if (u->s) {
        memcpy(u->s, buf, len * sizeof(uint32_t));
        u->n = len;
        ncard_nums++;
    }
    return i;
}

static int recognise(const ustr *text)
{
    size_t i = 0, which = 0;
    clear_result();
    while (i < text->n) {
        size_t l = label_at(text->s, text->n, i, &which);
        if (l == 0) {
            i++;
            continue;
        }
        if (labels[which].phone)
            i = read_number(text->s, text->n, i + l);
        else
            i = read_name(text->s, text->n, i + l);
    }
    if (card_name.n == 0 || ncard_nums == 0) {
        clear_result();
        return 0;
    }
    return 1;
}

static jstring to_jstring(JNIEnv *env, const ustr *u)
{
    jchar *c = malloc((u->n * 2 + 1) * sizeof(jchar));
    size_t k = 0;
    if (!c)
        return NULL;
    for (size_t i = 0; i < u->n; i++) {
        uint32_t cp = u->s[i];
        if (cp >= 0x10000) {
            cp -= 0x10000;
            c[k++] = (jchar)(0xD800 + (cp >> 10));
            c[k++] = (jchar)(0xDC00 + (cp & 0x3FF));
        } else {
            c[k++] = (jchar)cp;
        }
    }
    jstring s = (*env)->NewString(env, c, (jsize)k);
    free(c);
    return s;
}

/* ---- JNI ---- */

JNIEXPORT jboolean JNICALL Java_com_jallaren_callcontrol_CardRecognition_init(JNIEnv *env, jclass cls,
                                                                             jbyteArray filePath)
{
    (void)cls;
    char *path = NULL;
    const char *name = "card.dat";
    if (filePath) {
        jsize n = (*env)->GetArrayLength(env, filePath);
        path = malloc((size_t)n + 1);
        if (path) {
            (*env)->GetByteArrayRegion(env, filePath, 0, n, (jbyte *)path);
            path[n] = 0;
            const char *slash = strrchr(path, '/');
            if (slash && slash[1])
                name = slash + 1;
            else if (!slash && *path)
                name = path;
        }
    }
    pthread_mutex_lock(&lock);
    int ok = (path && *path && load_rules(path)) || load_fallback(env, name);
    pthread_mutex_unlock(&lock);
    free(path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_jallaren_callcontrol_CardRecognition_isCardSMS(
    JNIEnv *env, jclass cls, jbyteArray content, jbyteArray rule)
{
    (void)cls;
    (void)rule;
    int ok = 0;
    if (!content)
        return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, content);
    unsigned char *b = malloc((size_t)n + 1);
    if (!b)
        return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, content, 0, n, (jbyte *)b);
    ustr text = utf16_decode(b, (size_t)n);
    free(b);
    pthread_mutex_lock(&lock);
    if (!loaded)
        load_fallback(env, "card.dat");
    if (loaded && text.s)
        ok = recognise(&text);
    else
        clear_result();
    pthread_mutex_unlock(&lock);
    ustr_free(&text);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_jallaren_callcontrol_CardRecognition_getCardName(JNIEnv *env, jclass cls)
{
    (void)cls;
    pthread_mutex_lock(&lock);
    jstring s = card_name.n ? to_jstring(env, &card_name) : NULL;
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jstring JNICALL Java_com_jallaren_callcontrol_CardRecognition_getCardFirstPhoneNum(JNIEnv *env,
                                                                                            jclass cls)
{
    (void)cls;
    jstring s = NULL;
    pthread_mutex_lock(&lock);
    if (ncard_nums > 0) {
        s = to_jstring(env, &card_nums[0]);
        next_num = 1;
    }
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jstring JNICALL Java_com_jallaren_callcontrol_CardRecognition_getCardNextPhoneNum(JNIEnv *env,
                                                                                           jclass cls)
{
    (void)cls;
    jstring s = NULL;
    pthread_mutex_lock(&lock);
    if (next_num < 1)
        next_num = 1; /* "next" after the first even if getCardFirstPhoneNum was skipped */
    if (next_num < ncard_nums)
        s = to_jstring(env, &card_nums[next_num++]);
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jint JNICALL Java_com_jallaren_callcontrol_CardRecognition_getCardPhoneNumCount(JNIEnv *env,
                                                                                         jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    int n = ncard_nums;
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT void JNICALL Java_com_jallaren_callcontrol_CardRecognition_releaseAfterGetCardInfo(JNIEnv *env,
                                                                                            jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    clear_result();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallaren_callcontrol_CardRecognition_destroy(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    clear_result();
    free_rules();
    pthread_mutex_unlock(&lock);
}
