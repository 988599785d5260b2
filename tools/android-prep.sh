#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks the AARs that maven-dependency-plugin
# copied, and builds the app's resources with Debian's aapt.
#  - main AAR classes go to target/classes (kotlinc, javac, surefire) and target/aar-classes (kapt);
#    test-only AAR classes go to target/test-classes;
#  - aapt writes R for the app and every AAR with resources, and target/resources.ap_;
#  - Robolectric finds them through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-classes" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=() packages=()
unpack() { # $1: the AAR, $2...: folders its classes go to
  local aar=$1 d
  shift
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    for out in "$@"; do unzip -qo "$jar" -d "$out"; done
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # This aapt reads neither <id name="x"/> nor API 31's android:lStar.
    { grep -rlE '<id name=|android:lStar' "$d/res" || true; } | while read -r f; do
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g; s#android:lStar#android_lStar#g' "$f"
    done
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}

for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes" "$T/aar-classes"; done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

mkdir -p src/main/assets
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --custom-package app.pfc --extra-packages "$extra" \
  --min-sdk-version 26 -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=app.pfc
PROPS
