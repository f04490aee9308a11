#!/bin/sh
# Replacement build written for this project: compiles the three JNI replacements
# (libSMSFilter.so, libNqCrypto.so, libCardRecognition.so) with gcc for this machine's own
# processor. Usage: stubs/native/build.sh OUTPUT_DIR
# The JDK headers come from $JAVA_HOME, else from the JDK that holds `javac` on the PATH.
set -e
if [ -z "$1" ]; then
    echo "usage: $0 OUTPUT_DIR" >&2
    exit 2
fi
out="$1"
src="$(cd "$(dirname "$0")" && pwd)"
jdk="$JAVA_HOME"
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    echo "jni.h not found (set JAVA_HOME to a JDK)" >&2
    exit 1
fi
mkdir -p "$out"
cc="${CC:-gcc}"
flags="-O2 -Wall -shared -fPIC -I$jdk/include -I$jdk/include/linux"
$cc $flags -o "$out/libSMSFilter.so" "$src/SMSFilter.c" -lpthread
$cc $flags -o "$out/libNqCrypto.so" "$src/NqCrypto.c" -lz
$cc $flags -o "$out/libCardRecognition.so" "$src/CardRecognition.c" -lpthread
