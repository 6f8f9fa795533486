#!/usr/bin/env bash
# Builds the native stand-ins: every folder stubs/native/NAME/ (C files) becomes
# target/native/libNAME.so, found through java.library.path (surefire's argLine, the start command).
# usage: native-stubs.sh <basedir> <builddir> <java.home>      needs: gcc (apt-get install -y gcc)
set -euo pipefail
BASE=$1; T=$2; JH=$3
out="$T/native"; mkdir -p "$out"
for dir in "$BASE"/stubs/native/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$out/lib$name.so" "$dir"*.c -lpthread
done
