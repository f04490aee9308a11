/*
 * libNqCrypto.so: replacement written for this project (the original library cannot be had).
 * JNI side of com.jallaren.callcontrol.NqCrypto, a round-trip pair over our own format.
 *
 * FORMAT ("sealed" bytes), as written by NqEncrypt and read by NqDecryptAndUncompress:
 *
 *     sealed = RC4(KEY, zdata)          same length as zdata, no header, no trailer
 *     zdata  = a zlib stream (RFC 1950) of the plain bytes, i.e. what java.util.zip.Deflater
 *              with default settings writes (Python: zlib.compress(plain))
 *     KEY    = the 16 ASCII bytes  NqCrypto-local-1
 *
 * RC4 is the plain stream cipher (key scheduling over KEY, keystream XOR-ed from the first byte,
 * nothing dropped); Java's Cipher.getInstance("ARCFOUR") with
 * new SecretKeySpec("NqCrypto-local-1".getBytes("US-ASCII"), "ARCFOUR") gives the same bytes.
 *
 * The compression step is done by the Java callers before encrypting (SmsBackupEncoder and
 * UserDataManager call NqEncrypt(SmsBackupEncoder.deflate(bytes))), so:
 *   byte[] NqEncrypt(byte[] src)               RC4 only: src is expected to be zlib data already.
 *   byte[] NqDecryptAndUncompress(byte[] raw)  RC4, then inflate (zlib; a gzip stream is accepted
 *                                              too). Returns the plain bytes; null when raw is
 *                                              null or the inflate fails (wrong key/format).
 * Round trip: NqDecryptAndUncompress(NqEncrypt(SmsBackupEncoder.deflate(x))) equals x.
 * A server that makes a file for the app (e.g. BlackWhiteListDB) writes RC4(KEY, zlib(text)).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <zlib.h>

static const char KEY[] = "NqCrypto-local-1";

static void rc4(unsigned char *data, size_t len)
{
    unsigned char s[256];
    size_t keylen = sizeof(KEY) - 1;
    unsigned i, j = 0;
    for (i = 0; i < 256; i++)
        s[i] = (unsigned char)i;
    for (i = 0; i < 256; i++) {
        j = (j + s[i] + (unsigned char)KEY[i % keylen]) & 0xFF;
        unsigned char t = s[i];
        s[i] = s[j];
        s[j] = t;
    }
    i = j = 0;
    for (size_t k = 0; k < len; k++) {
        i = (i + 1) & 0xFF;
        j = (j + s[i]) & 0xFF;
        unsigned char t = s[i];
        s[i] = s[j];
        s[j] = t;
        data[k] ^= s[(s[i] + s[j]) & 0xFF];
    }
}

/* Copies a Java byte[] into a malloc'ed buffer (at least 1 byte allocated). */
static unsigned char *copy_in(JNIEnv *env, jbyteArray a, size_t *len)
{
    jsize n = (*env)->GetArrayLength(env, a);
    unsigned char *b = malloc((size_t)n + 1);
    if (b)
        (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)b);
    *len = (size_t)n;
    return b;
}

static jbyteArray copy_out(JNIEnv *env, const unsigned char *b, size_t len)
{
    jbyteArray out = (*env)->NewByteArray(env, (jsize)len);
    if (out && len > 0)
        (*env)->SetByteArrayRegion(env, out, 0, (jsize)len, (const jbyte *)b);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_jallaren_callcontrol_NqCrypto_NqEncrypt(JNIEnv *env, jclass cls,
                                                                             jbyteArray src)
{
    (void)cls;
    size_t len;
    if (!src)
        return NULL;
    unsigned char *b = copy_in(env, src, &len);
    if (!b)
        return NULL;
    rc4(b, len);
    jbyteArray out = copy_out(env, b, len);
    free(b);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_jallaren_callcontrol_NqCrypto_NqDecryptAndUncompress(
    JNIEnv *env, jclass cls, jbyteArray raw)
{
    (void)cls;
    size_t len;
    if (!raw)
        return NULL;
    unsigned char *b = copy_in(env, raw, &len);
    if (!b)
        return NULL;
    rc4(b, len);

    z_stream zs;
    memset(&zs, 0, sizeof(zs));
    if (inflateInit2(&zs, 15 + 32) != Z_OK) { /* 15 + 32: zlib or gzip header */
        free(b);
        return NULL;
    }
    size_t cap = len * 4 + 256, used = 0;
    unsigned char *out = malloc(cap);
    int rc = Z_OK;
    zs.next_in = b;
    zs.avail_in = (uInt)len;
    while (out && rc == Z_OK) {
        if (used == cap) {
            unsigned char *no = realloc(out, cap *= 2);
            if (!no) {
                free(out);
                out = NULL;
                break;
            }
            out = no;
        }
        zs.next_out = out + used;
        zs.avail_out = (uInt)(cap - used);
        rc = inflate(&zs, Z_NO_FLUSH);
        used = cap - zs.avail_out;
        if (rc == Z_BUF_ERROR && zs.avail_out > 0)
            break; /* input ended before the stream did */
        if (rc == Z_BUF_ERROR)
            rc = Z_OK;
    }
    inflateEnd(&zs);
    free(b);
    jbyteArray result = NULL;
    if (out && rc == Z_STREAM_END)
        result = copy_out(env, out, used);
    free(out);
    return result;
}
