/*
 * Replacement written for this project: small text helpers shared by the JNI replacements
 * libSMSFilter.so and libCardRecognition.so (included by both .c files, not built on its own).
 * Text is handled as arrays of Unicode code points: rule files are UTF-8, messages arrive as
 * UTF-16 (with or without a byte-order mark).
 */
#ifndef TEXT_UTIL_H
#define TEXT_UTIL_H

#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t *s;
    size_t n;
} ustr;

static inline void ustr_free(ustr *u)
{
    free(u->s);
    u->s = NULL;
    u->n = 0;
}

/* Reads a whole file; returns a malloc'ed buffer (NUL-terminated) or NULL. */
static inline char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    char *buf = NULL;
    size_t cap = 0, n = 0;
    if (!f)
        return NULL;
    for (;;) {
        if (n + 4096 + 1 > cap) {
            char *nb = realloc(buf, cap = cap * 2 + 4096 + 1);
            if (!nb) {
                free(buf);
                fclose(f);
                return NULL;
            }
            buf = nb;
        }
        size_t r = fread(buf + n, 1, cap - n - 1, f);
        if (r == 0)
            break;
        n += r;
    }
    fclose(f);
    buf[n] = 0;
    *len = n;
    return buf;
}

/* UTF-8 bytes -> code points (invalid bytes are taken as Latin-1). */
static inline ustr utf8_decode(const char *p, size_t len)
{
    ustr u;
    size_t i = 0;
    u.n = 0;
    u.s = malloc((len + 1) * sizeof(uint32_t));
    if (!u.s)
        return u;
    while (i < len) {
        unsigned char c = (unsigned char)p[i];
        uint32_t cp = c;
        int extra = 0;
        if (c >= 0xF0 && c < 0xF8) { cp = c & 0x07; extra = 3; }
        else if (c >= 0xE0) { cp = c & 0x0F; extra = 2; }
        else if (c >= 0xC0) { cp = c & 0x1F; extra = 1; }
        if (c >= 0xF8 || i + extra >= len) {
            extra = 0;
            cp = c;
        }
        for (int k = 1; k <= extra; k++) {
            unsigned char d = (unsigned char)p[i + k];
            if ((d & 0xC0) != 0x80) {
                extra = 0;
                cp = c;
                break;
            }
            cp = (cp << 6) | (d & 0x3F);
        }
        u.s[u.n++] = cp;
        i += 1 + extra;
    }
    return u;
}

/*
 * UTF-16 bytes -> code points. A leading FE FF means big-endian, FF FE little-endian (the mark is
 * dropped); without a mark the text is little-endian. An odd last byte is ignored.
 */
static inline ustr utf16_decode(const unsigned char *p, size_t len)
{
    ustr u;
    int be = 0;
    size_t i = 0;
    u.n = 0;
    u.s = malloc((len / 2 + 1) * sizeof(uint32_t));
    if (!u.s)
        return u;
    if (len >= 2 && p[0] == 0xFE && p[1] == 0xFF) { be = 1; i = 2; }
    else if (len >= 2 && p[0] == 0xFF && p[1] == 0xFE) { i = 2; }
    while (i + 1 < len) {
        uint32_t w = be ? (uint32_t)(p[i] << 8 | p[i + 1]) : (uint32_t)(p[i + 1] << 8 | p[i]);
        i += 2;
        if (w >= 0xD800 && w < 0xDC00 && i + 1 < len) {
            uint32_t w2 = be ? (uint32_t)(p[i] << 8 | p[i + 1]) : (uint32_t)(p[i + 1] << 8 | p[i]);
            if (w2 >= 0xDC00 && w2 < 0xE000) {
                w = 0x10000 + ((w - 0xD800) << 10) + (w2 - 0xDC00);
                i += 2;
            }
        }
        u.s[u.n++] = w;
    }
    return u;
}

static inline uint32_t lower_ascii(uint32_t c)
{
    return (c >= 'A' && c <= 'Z') ? c + 32 : c;
}

/* Index of needle in hay (both already normalised), or -1. */
static inline long ustr_find(const uint32_t *hay, size_t hn, const ustr *needle)
{
    if (needle->n == 0 || needle->n > hn)
        return -1;
    for (size_t i = 0; i + needle->n <= hn; i++)
        if (hay[i] == needle->s[0] &&
            memcmp(hay + i, needle->s, needle->n * sizeof(uint32_t)) == 0)
            return (long)i;
    return -1;
}

/*
 * Splits a rule file into lines: CR before LF dropped, empty lines and lines starting with '#'
 * skipped. Calls fn(line, len, arg) for each remaining line (line is NUL-terminated in place).
 */
static inline void for_each_line(char *buf, size_t len, void (*fn)(char *, size_t, void *), void *arg)
{
    size_t start = 0;
    if (len >= 3 && (unsigned char)buf[0] == 0xEF && (unsigned char)buf[1] == 0xBB &&
        (unsigned char)buf[2] == 0xBF)
        start = 3;
    while (start < len) {
        size_t end = start;
        while (end < len && buf[end] != '\n')
            end++;
        size_t l = end - start;
        if (l > 0 && buf[start + l - 1] == '\r')
            l--;
        buf[start + l] = 0;
        if (l > 0 && buf[start] != '#')
            fn(buf + start, l, arg);
        start = end + 1;
    }
}

#endif
