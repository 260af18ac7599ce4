#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied the AARs into target/aar-files/ (compile/runtime scope) and
# target/test-aar-files/ (test scope only).
#
#  0. unpacks each AAR into target/aars/<name>/ (test ones: target/test-aars/<name>/)
#  1. puts the AARs' classes.jar (and libs/*.jar) on the class paths:
#       compile/runtime AARs -> target/classes      (javac and surefire both see it)
#       test-only AARs       -> target/test-classes (surefire sees it)
#  2. links the app's res/ with every AAR's res/ using Debian's aapt against
#     framework-res.apk, writing
#       target/generated-sources/r/**/R.java   (app R, com.example.lib R, one R per AAR package)
#       target/resources.ap_                   (compiled manifest + resources.arsc + res/ + assets/, for Robolectric)
#
# usage: android-res.sh <project basedir> <build dir>
set -euo pipefail

base=${1:?basedir}
out=${2:?build dir}
aars=$out/aars
test_aars=$out/test-aars
r_dir=$out/generated-sources/r
apk=$out/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk
# extra R packages of this project (besides the manifest package and the AARs' packages)
own_extra_packages=(com.quariria.library com.quariria.vck.alive)

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res:" >&2
  echo "  apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip is much faster than starting a JVM (jar xf) ~70 times; jar is the fallback
extract() { # <zip> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    # exit 1 is a warning only (bugly's classes.jar is an empty zip)
    unzip -q -o "$1" -d "$2" || [ $? -eq 1 ]
  else
    (cd "$2" && jar xf "$1")
  fi
}

# --- 0. unpack the AARs (plain zips) -----------------------------------------
unpack_aars() { # <dir of .aar files> <dest root>
  local files=$1 root=$2 aar name
  rm -rf "$root"
  [ -d "$files" ] || return 0
  for aar in "$files"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    extract "$aar" "$root/$name"
  done
}
unpack_aars "$out/aar-files" "$aars"
unpack_aars "$out/test-aar-files" "$test_aars"

# --- 1. AAR classes ---------------------------------------------------------
unpack_jars() { # <aar root dir> <dest dir>
  local root=$1 dest=$2 jar
  [ -d "$root" ] || return 0
  mkdir -p "$dest"
  for jar in "$root"/*/classes.jar "$root"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    extract "$jar" "$dest"
  done
  rm -rf "$dest/META-INF/MANIFEST.MF"
}
unpack_jars "$aars" "$out/classes"
unpack_jars "$test_aars" "$out/test-classes"

# --- 2. resources -----------------------------------------------------------
res_args=(-S "$base/src/main/res")
packages=("${own_extra_packages[@]}")
for dir in "$aars"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# two AARs (support-vector-drawable, animated-vector-drawable) share one package
extra=$(printf '%s\n' "${packages[@]}" | awk '!seen[$0]++' | paste -sd: -)

rm -rf "$r_dir" "$apk"
mkdir -p "$r_dir"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$r_dir" \
  -F "$apk"
