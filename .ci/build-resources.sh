#!/bin/bash
# Unpacks the support AARs copied by maven-dependency-plugin and runs aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
res=() pkgs=()
for aar in "$t"/aars/main/*.aar; do
  d=$t/aars/x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
for aar in "$t"/aars/test/*.aar; do
  d=$t/aars/x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 "" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$root/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
