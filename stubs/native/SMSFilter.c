/*
 * libSMSFilter.so: replacement written for this project (the original library cannot be had).
 * JNI side of com.jallaren.SMSFilter: classifies an SMS by the rule files that ControlService
 * copies from res/raw into the app's files dir (init.dat, dirty.dat, general.dat, special.dat,
 * exception.dat; formats in /tmp/raw-formats.md, summarised here).
 *
 *   boolean init(byte[] dir)          dir = files dir with a trailing '/', ASCII, NUL-terminated.
 *                                     Loads the five files (a missing file = empty list).
 *                                     false when none of them could be read.
 *   int getSMSType(byte[] content, byte[] sender)
 *                                     (Java names the parameters (sender, content), but the caller
 *                                     InterceptionRules passes the message first.)
 *                                     content = String.getBytes("Unicode"): UTF-16, BOM honoured,
 *                                     no BOM = little-endian. sender = ASCII, NUL-terminated.
 *                                     Returns 0 normal, 1/23/24/25 fraud, any other type spam.
 *   int updateFromFile(byte[] source, byte[] dir)
 *                                     source = TrashSMSDB: sections "[dirty.dat]", "[general.dat]",
 *                                     "[special.dat]", "[exception.dat]", "[init.dat]"; the lines of
 *                                     a section replace that file in dir, then the rules reload.
 *                                     Returns the number of sections written, -1 on error.
 *   void destroy()                    frees the rules.
 *
 * Rule files (UTF-8, TAB-separated, '#' comments and empty lines skipped):
 *   init.dat       key<TAB>value: threshold (default 10), ignore (characters dropped from text
 *                  and keywords before matching), version.
 *   special.dat    type<TAB>number: "abc*" prefix, "*abc" suffix, "*abc*" contains, else exact.
 *   exception.dat  phrase: found -> 0.
 *   dirty.dat      type<TAB>word: found -> type (first line that matches).
 *   general.dat    type<TAB>weight<TAB>keyword: weights of the keywords found are summed per type
 *                  (each line counts once); the best sum wins if >= threshold; on a tie the type
 *                  whose first keyword was found earliest in the file wins.
 * Order: special (sender) -> exception -> dirty -> general -> 0. ASCII letters compare
 * case-insensitively.
 */
#include <jni.h>
#include <pthread.h>

#include "text_util.h"

struct rule {
    int type;
    int weight;
    ustr word;
};

struct sender_rule {
    int type;
    int prefix; /* '*' at the end */
    int suffix; /* '*' at the start */
    char *num;
};

struct rules {
    size_t n, cap;
    struct rule *r;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int threshold = 10;
static ustr ignore_chars;
static struct rules dirty, general, exceptions;
static struct sender_rule *senders;
static size_t nsenders, capsenders;

/* ---- normalisation ---- */

static int is_ignored(uint32_t c)
{
    for (size_t i = 0; i < ignore_chars.n; i++)
        if (ignore_chars.s[i] == c)
            return 1;
    return 0;
}

/* Drops the ignore characters and lower-cases ASCII, in place. */
static void normalise(ustr *u)
{
    size_t k = 0;
    for (size_t i = 0; i < u->n; i++)
        if (!is_ignored(u->s[i]))
            u->s[k++] = lower_ascii(u->s[i]);
    u->n = k;
}

/* ---- loading ---- */

static void rules_add(struct rules *rs, int type, int weight, const char *text, size_t len)
{
    ustr w = utf8_decode(text, len);
    if (!w.s)
        return;
    normalise(&w);
    if (w.n == 0) {
        ustr_free(&w);
        return;
    }
    if (rs->n == rs->cap) {
        size_t cap = rs->cap * 2 + 16;
        struct rule *nr = realloc(rs->r, cap * sizeof(*nr));
        if (!nr) {
            ustr_free(&w);
            return;
        }
        rs->r = nr;
        rs->cap = cap;
    }
    rs->r[rs->n].type = type;
    rs->r[rs->n].weight = weight;
    rs->r[rs->n].word = w;
    rs->n++;
}

static void rules_free(struct rules *rs)
{
    for (size_t i = 0; i < rs->n; i++)
        ustr_free(&rs->r[i].word);
    free(rs->r);
    rs->r = NULL;
    rs->n = rs->cap = 0;
}

static void free_all(void)
{
    rules_free(&dirty);
    rules_free(&general);
    rules_free(&exceptions);
    for (size_t i = 0; i < nsenders; i++)
        free(senders[i].num);
    free(senders);
    senders = NULL;
    nsenders = capsenders = 0;
    ustr_free(&ignore_chars);
    threshold = 10;
}

/* Splits off the next TAB-separated column; returns the rest (or NULL if no TAB). */
static char *next_col(char *line)
{
    char *t = strchr(line, '\t');
    if (!t)
        return NULL;
    *t = 0;
    return t + 1;
}

static void init_line(char *line, size_t len, void *arg)
{
    (void)len;
    (void)arg;
    char *val = next_col(line);
    if (!val)
        return;
    if (strcmp(line, "threshold") == 0)
        threshold = atoi(val);
    else if (strcmp(line, "ignore") == 0) {
        ustr_free(&ignore_chars);
        ignore_chars = utf8_decode(val, strlen(val));
    }
}

static void dirty_line(char *line, size_t len, void *arg)
{
    (void)len;
    char *word = next_col(line);
    if (word)
        rules_add((struct rules *)arg, atoi(line), 0, word, strlen(word));
}

static void general_line(char *line, size_t len, void *arg)
{
    (void)len;
    (void)arg;
    char *w = next_col(line);
    char *word = w ? next_col(w) : NULL;
    if (word)
        rules_add(&general, atoi(line), atoi(w), word, strlen(word));
}

static void exception_line(char *line, size_t len, void *arg)
{
    (void)arg;
    rules_add(&exceptions, 0, 0, line, len);
}

static void special_line(char *line, size_t len, void *arg)
{
    (void)len;
    (void)arg;
    char *num = next_col(line);
    if (!num)
        return;
    while (*num == ' ')
        num++;
    size_t l = strlen(num);
    while (l > 0 && num[l - 1] == ' ')
        num[--l] = 0;
    struct sender_rule sr = {atoi(line), 0, 0, NULL};
    if (l > 0 && num[l - 1] == '*') {
        sr.prefix = 1;
        num[--l] = 0;
    }
    if (l > 0 && num[0] == '*') {
        sr.suffix = 1;
        num++;
        l--;
    }
    if (l == 0 || !(sr.num = strdup(num)))
        return;
    if (nsenders == capsenders) {
        size_t cap = capsenders * 2 + 16;
        struct sender_rule *ns = realloc(senders, cap * sizeof(*ns));
        if (!ns) {
            free(sr.num);
            return;
        }
        senders = ns;
        capsenders = cap;
    }
    senders[nsenders++] = sr;
}

/* Reads dir+name and feeds its lines to fn; returns 1 if the file was read. */
static int load_file(const char *dir, const char *name, void (*fn)(char *, size_t, void *), void *arg)
{
    size_t dl = strlen(dir), len;
    char *path = malloc(dl + strlen(name) + 2);
    if (!path)
        return 0;
    strcpy(path, dir);
    if (dl > 0 && dir[dl - 1] != '/')
        strcat(path, "/");
    strcat(path, name);
    char *buf = read_file(path, &len);
    free(path);
    if (!buf)
        return 0;
    for_each_line(buf, len, fn, arg);
    free(buf);
    return 1;
}

/* init.dat first: its ignore characters apply to the keywords of the other files. */
static int load_all(const char *dir)
{
    int read = 0;
    free_all();
    read += load_file(dir, "init.dat", init_line, NULL);
    read += load_file(dir, "special.dat", special_line, NULL);
    read += load_file(dir, "exception.dat", exception_line, NULL);
    read += load_file(dir, "dirty.dat", dirty_line, &dirty);
    read += load_file(dir, "general.dat", general_line, NULL);
    return read > 0;
}

/* byte[] holding ASCII, possibly NUL-terminated -> malloc'ed C string (NULL for a null array). */
static char *to_cstr(JNIEnv *env, jbyteArray a)
{
    if (!a)
        return NULL;
    jsize n = (*env)->GetArrayLength(env, a);
    char *s = malloc((size_t)n + 1);
    if (!s)
        return NULL;
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)s);
    s[n] = 0;
    return s;
}

/* ---- classification ---- */

static int sender_matches(const struct sender_rule *r, const char *num)
{
    size_t rl = strlen(r->num), nl = strlen(num);
    if (r->prefix && r->suffix)
        return strstr(num, r->num) != NULL;
    if (r->prefix)
        return nl >= rl && strncmp(num, r->num, rl) == 0;
    if (r->suffix)
        return nl >= rl && strcmp(num + nl - rl, r->num) == 0;
    return strcmp(num, r->num) == 0;
}

/* Type of the first special.dat rule matching the sender ("+86" also tried without), or -1. */
static int sender_type(const char *num)
{
    for (int pass = 0; pass < 2; pass++) {
        for (size_t i = 0; i < nsenders; i++)
            if (sender_matches(&senders[i], num))
                return senders[i].type;
        if (strncmp(num, "+86", 3) != 0)
            break;
        num += 3;
    }
    return -1;
}

static int classify(ustr *msg, const char *sender)
{
    if (sender && *sender) {
        int t = sender_type(sender);
        if (t >= 0)
            return t;
    }
    normalise(msg);
    for (size_t i = 0; i < exceptions.n; i++)
        if (ustr_find(msg->s, msg->n, &exceptions.r[i].word) >= 0)
            return 0;
    for (size_t i = 0; i < dirty.n; i++)
        if (ustr_find(msg->s, msg->n, &dirty.r[i].word) >= 0)
            return dirty.r[i].type;

    /* scores per type, in the order in which the types were first hit */
    int *types = malloc((general.n + 1) * sizeof(int));
    long *sums = malloc((general.n + 1) * sizeof(long));
    size_t nt = 0;
    int best = 0;
    if (!types || !sums) {
        free(types);
        free(sums);
        return 0;
    }
    for (size_t i = 0; i < general.n; i++) {
        if (ustr_find(msg->s, msg->n, &general.r[i].word) < 0)
            continue;
        size_t k = 0;
        while (k < nt && types[k] != general.r[i].type)
            k++;
        if (k == nt) {
            types[nt] = general.r[i].type;
            sums[nt++] = 0;
        }
        sums[k] += general.r[i].weight;
    }
    long best_sum = 0;
    for (size_t k = 0; k < nt; k++)
        if (sums[k] > best_sum) {
            best_sum = sums[k];
            best = types[k];
        }
    if (best_sum < threshold)
        best = 0;
    free(types);
    free(sums);
    return best;
}

/* ---- update ---- */

static const char *section_names[] = {"dirty.dat", "general.dat", "special.dat", "exception.dat",
                                      "init.dat"};

/* Writes the sections of the source file into dir; returns the count, -1 on error. */
static int apply_update(const char *source, const char *dir)
{
    size_t len;
    char *buf = read_file(source, &len);
    if (!buf)
        return -1;
    int count = 0;
    FILE *out = NULL;
    size_t pos = 0;
    while (pos < len) {
        size_t end = pos;
        while (end < len && buf[end] != '\n')
            end++;
        size_t l = end - pos;
        if (l > 0 && buf[pos + l - 1] == '\r')
            l--;
        char *line = buf + pos;
        if (l >= 2 && line[0] == '[' && line[l - 1] == ']') {
            if (out) {
                fclose(out);
                out = NULL;
            }
            for (size_t i = 0; i < sizeof(section_names) / sizeof(*section_names); i++) {
                if (strlen(section_names[i]) == l - 2 &&
                    strncmp(line + 1, section_names[i], l - 2) == 0) {
                    size_t dl = strlen(dir);
                    char *path = malloc(dl + l + 2);
                    if (!path)
                        break;
                    strcpy(path, dir);
                    if (dl > 0 && dir[dl - 1] != '/')
                        strcat(path, "/");
                    strcat(path, section_names[i]);
                    out = fopen(path, "wb");
                    free(path);
                    if (!out) {
                        free(buf);
                        return -1;
                    }
                    count++;
                    break;
                }
            }
        } else if (out) {
            fwrite(line, 1, l, out);
            fputc('\n', out);
        }
        pos = end + 1;
    }
    if (out)
        fclose(out);
    free(buf);
    return count;
}

/* ---- JNI ---- */

JNIEXPORT jboolean JNICALL Java_com_jallaren_SMSFilter_init(JNIEnv *env, jclass cls, jbyteArray config)
{
    (void)cls;
    char *dir = to_cstr(env, config);
    if (!dir)
        return JNI_FALSE;
    pthread_mutex_lock(&lock);
    int ok = load_all(dir);
    pthread_mutex_unlock(&lock);
    free(dir);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_jallaren_SMSFilter_getSMSType(JNIEnv *env, jclass cls,
                                                             jbyteArray content, jbyteArray sender)
{
    (void)cls;
    ustr msg = {NULL, 0};
    if (content) {
        jsize n = (*env)->GetArrayLength(env, content);
        unsigned char *b = malloc((size_t)n + 1);
        if (!b)
            return 0;
        (*env)->GetByteArrayRegion(env, content, 0, n, (jbyte *)b);
        msg = utf16_decode(b, (size_t)n);
        free(b);
        if (!msg.s)
            return 0;
    }
    char *from = to_cstr(env, sender);
    pthread_mutex_lock(&lock);
    int type = classify(&msg, from);
    pthread_mutex_unlock(&lock);
    free(from);
    ustr_free(&msg);
    return type;
}

JNIEXPORT jint JNICALL Java_com_jallaren_SMSFilter_updateFromFile(JNIEnv *env, jclass cls,
                                                                 jbyteArray source, jbyteArray target)
{
    (void)cls;
    char *src = to_cstr(env, source);
    char *dir = to_cstr(env, target);
    int count = -1;
    if (src && dir) {
        pthread_mutex_lock(&lock);
        count = apply_update(src, dir);
        if (count > 0)
            load_all(dir);
        pthread_mutex_unlock(&lock);
    }
    free(src);
    free(dir);
    return count;
}

JNIEXPORT void JNICALL Java_com_jallaren_SMSFilter_destroy(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    free_all();
    pthread_mutex_unlock(&lock);
}
