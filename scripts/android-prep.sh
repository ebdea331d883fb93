#!/usr/bin/env bash
# Maven generate-sources step (exec-maven-plugin), after copy-dependencies put every .aar
# into target/aar-files:
#  1. unzip each AAR into target/aars/<name>/; its classes.jar + libs/*.jar into target/classes
#     (test-scope AARs, target/test-aar-files, into target/test-classes)
#  2. merge assets (AARs first, app last) into target/merged-assets
#  3. aapt: app res + every AAR res -> R.java for the app, every AAR package with resources and
#     the app's own extra packages (target/generated-sources/r) + the resource APK for Robolectric
# usage: android-prep.sh <project basedir> <build dir> <app package>
set -euo pipefail

BASE=$1
OUT=$2
APP_PACKAGE=$3
# other packages whose R the app's code imports; aapt writes them with the app's ids
APP_EXTRA_PACKAGES=(net.sylazo.k12.sdk com.sobot.chat)

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAR_FILES=$OUT/aar-files
TEST_AAR_FILES=$OUT/test-aar-files
TEST_CLASSES=$OUT/test-classes
AARS=$OUT/aars
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r
ASSETS=$OUT/merged-assets
APK=$OUT/resources.ap_

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prep: needs Debian packages: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

rm -rf "$AARS" "$GEN" "$ASSETS"
mkdir -p "$AARS" "$CLASSES" "$TEST_CLASSES" "$GEN" "$ASSETS"

shopt -s nullglob
for aar in "$AAR_FILES"/*.aar; do
  dir=$AARS/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$ASSETS/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$ASSETS/"; fi

for aar in "$TEST_AAR_FILES"/*.aar; do
  tmp=$(mktemp -d)
  unzip -qqo "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$TEST_CLASSES"; fi
  done
  rm -rf "$tmp"
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

# -S order = priority (first wins): the app first, then the AARs.
res_args=(-S "$BASE/src/main/res")
packages=("${APP_EXTRA_PACKAGES[@]}")
for dir in "$AARS"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library needs its own R class iff its R.txt lists symbols
  if [ -s "$dir/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m \
  --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"

# the app keeps its own Manifest.java (the permission names of the manifest), so aapt's copy goes
find "$GEN" -name Manifest.java -delete

echo "android-prep: $(ls "$AAR_FILES" | wc -l) AARs, R for $APP_PACKAGE + ${extra//:/ }, apk $APK"
