#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars: their classes go on the classpath
# (target/classes, or target/test-classes for the test-only androidx.test ones), their res/ to aapt.
# Then one aapt call makes R for the app and the libraries, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=${GEN:-$T/generated-sources/r}
rm -rf "$GEN"
mkdir -p $T/aar $T/classes $T/test-classes "$GEN"
res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ -z "${SKIP_UNZIP:-}" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case "$name" in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$out"
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the project's own library packages whose R the code imports
packages+=(com.common.ui.res com.common.ui.widget)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -F ${APK:-$T/resources.ap_}
