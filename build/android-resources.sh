#!/usr/bin/env bash
# Android resource step of the Maven build (no Android SDK here: Debian's aapt and sqlite3).
# 0. unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
#    target/classes (androidx.test's monitor to target/test-classes), Maven puts no AAR on a class path;
# 1. builds the database asset UHC.png from src/main/sql/*.sql, beside the plain assets;
# 2. links the manifest, src/main/res and the unpacked AARs' res with aapt: R classes and resources.ap_;
# 3. writes com/android/tools/test_config.properties, where Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
for a in "$T"/aar/*.aar; do
  name=$(basename "$a" .aar)
  [ -d "$T/aar/$name" ] && continue
  mkdir -p "$T/aar/$name"
  (cd "$T/aar/$name" && jar xf "../$name.aar")
  out="$T/classes"; [ "$name" = monitor ] && out="$T/test-classes"
  mkdir -p "$out"
  [ -f "$T/aar/$name/classes.jar" ] && (cd "$out" && jar xf "../aar/$name/classes.jar" && rm -rf META-INF)
done
rm -rf "$T/generated-assets" "$T/generated-sources/r"
mkdir -p "$T/generated-assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/generated-assets/"
if ls src/main/sql/*.sql >/dev/null 2>&1; then
  cat src/main/sql/*.sql | sqlite3 "$T/generated-assets/UHC.png"
fi
# lifecycle-runtime, lifecycle-viewmodel and savedstate hold <id> tags aapt v1 rejects: their ids are in res/values
res_args=() packages=()
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  [ "$name" = monitor ] && continue
  case "$name" in lifecycle-runtime|lifecycle-viewmodel|savedstate) ;; *) [ -d "$d/res" ] && res_args+=(-S "$d/res") ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$T/generated-assets" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syterio.in.android.uhconverter
PROPS
