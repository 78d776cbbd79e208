#!/usr/bin/env bash
# Build step run by maven-antrun (generate-sources): unpacks the support AARs onto the class path, zips the
# keyboard data into raw/kbd_data, and runs Debian's aapt for R and the resource apk.
# Usage: prepare-resources.sh <basedir> <target dir> <framework-res.apk>
set -e
base=$1; target=$2; framework=$3
cd "$target"
mkdir -p classes generated-sources/r generated-res/raw
for a in aars/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  fi
done
packages=''; res=()
for d in aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages="$packages:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
if [ -d "$base/src/main/kbd_data" ]; then
  rm -f generated-res/raw/kbd_data
  (cd "$base/src/main/kbd_data" && zip -qrX "$target/generated-res/raw/kbd_data.zip" .)
  mv generated-res/raw/kbd_data.zip generated-res/raw/kbd_data
fi
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S generated-res "${res[@]}" "${assets[@]}" -I "$framework" \
  -J generated-sources/r --extra-packages "${packages#:}" -F resources.ap_
