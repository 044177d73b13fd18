#!/bin/bash
# Robolectric's android-all jar for the tests, less its own org.apache.http classes: Robolectric
# loads a class from android-all before the class path, and android-all 15 keeps 22 classes of
# Android's old HttpClient (among them conn.ssl.SSLSocketFactory) that do not fit httpclient 4.5,
# so DefaultHttpClient failed on every https URL. surefire points Robolectric at OUT
# (robolectric.offline, robolectric.dependency.dir).
# Usage: android-all.sh ANDROID_ALL_JAR OUT
set -euo pipefail
src=$1 out=$2
dest=$out/$(basename "$src")
if [ -f "$dest" ] && [ "$dest" -nt "$src" ]; then
    exit 0
fi
mkdir -p "$out"
cp "$src" "$dest.tmp"
zip -q -d "$dest.tmp" 'org/apache/http/*'
mv "$dest.tmp" "$dest"
