#!/usr/bin/env bash
# Android resources + AARs, run by exec-maven-plugin in generate-sources (after
# maven-dependency-plugin:build-classpath has listed the AAR files in Maven's resolution order).
#  1. unpack each AAR into target/aar/NNN-<artifact>/ (NNN keeps Maven's order; Maven's own
#     unpack goals can't open .aar: "No such archiver: 'aar'");
#  2. extract each AAR's classes.jar (+ libs/*.jar) into target/classes, and each test-scoped
#     AAR's (androidx.test:monitor, ...) into target/test-classes, so javac and surefire see them;
#  3. run Debian's aapt (v1) on src/main/res with every AAR's res/ as an overlay:
#       -J -> R.java for the app package and, through --extra-packages, for each library package
#       -F -> target/resources.ap_ (with the assets, see below), which Robolectric loads (binary resources mode).
# usage: aapt.sh <basedir> <build dir> <JDK jar tool> <main AAR paths, ':'-separated> [<test AAR paths>]
set -euo pipefail
base=$1
out=$2
jar=$3
main_aars=${4:-}
test_aars=${5:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# extract <zip/jar/aar> <dir>: unzip when installed, else the JDK's jar tool
if command -v unzip >/dev/null; then
  extract() { mkdir -p "$2" && unzip -qo "$1" -d "$2"; }
else
  extract() { mkdir -p "$2" && (cd "$2" && "$jar" xf "$1"); }
fi

# unpack_aars <':'-list of .aar> <unpack root> <class output dir>
unpack_aars() {
  local list=$1 root=$2 classes=$3 f d j i=0
  # same AAR list as last time and classes still there: nothing to do
  if [ -f "$root/.list" ] && [ "$(cat "$root/.list")" = "$list" ] && [ -f "$classes/.aar-classes" ]; then
    return 0
  fi
  rm -rf "$root"
  mkdir -p "$root" "$classes"
  IFS=: read -r -a files <<< "$list"
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    i=$((i + 1))
    d=$root/$(printf '%03d' "$i")-$(basename "$f" .aar)
    extract "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  printf '%s' "$list" > "$root/.list"
  touch "$classes/.aar-classes"
}

unpack_aars "$main_aars" "$out/aar" "$out/classes"
unpack_aars "$test_aars" "$out/test-aar" "$out/test-classes"

# app resources first, then the AARs' in Maven's order (a library before its dependencies):
# with --auto-add-overlay the first definition of a resource wins, declare-styleables merge
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/*/; do
  [ -d "$d" ] || continue
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library whose R.txt lists resources reads them through its own R class
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [[ " ${pkgs[*]-} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
  fi
done

gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

# assets go into the resources apk, where Robolectric reads them: src/main/assets (if any) and
# the fonts that src/build/fonts.txt copies from Debian's fonts-dejavu-core, gathered in target/assets
asset_dir=$out/assets
rm -rf "$asset_dir"
mkdir -p "$asset_dir"
if [ -d "$base/src/main/assets" ]; then
  cp -R "$base/src/main/assets/." "$asset_dir/"
fi
while read -r name font; do
  case $name in ''|'#'*) continue ;; esac
  [ -f "$font" ] || { echo "$font missing: apt-get install fonts-dejavu-core" >&2; exit 1; }
  cp "$font" "$asset_dir/$name"
done < "$base/src/build/fonts.txt"
assets=(-A "$asset_dir")

"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${assets[@]}" \
  -I "$framework" \
  "${res_args[@]}" \
  -J "$gen" \
  "${extra[@]}" \
  -F "$out/resources.ap_"
