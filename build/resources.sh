#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (and target/test-aars), puts their classes on the
# class paths, and runs aapt once: every R class and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1 = aar folder, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  done
  return 0
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

res_args=()
packages=()
for d in $T/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$FRAMEWORK" "${assets[@]}" -F $T/verbo.ap_

# Robolectric finds the app through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
abs=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$T/verbo.ap_
android_custom_package=es.zaltanex.verbo
EOF
