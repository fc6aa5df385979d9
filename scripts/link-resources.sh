#!/usr/bin/env bash
# Build step of app.xml (Android's own build tools are not on Maven): links src/main/res with every
# unpacked AAR's res (android-libs) through Debian's aapt against framework-res.apk. It writes R for the
# app and for each library package (same ids), compiles them into target/classes, builds the resource
# APK that Robolectric reads, and names it with the manifest and assets in
# com/android/tools/test_config.properties.
set -euo pipefail
mkdir -p "$1"
target=$(cd "$1" && pwd)
aars=$(cd "$2" && pwd)
framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

gen="$target/generated-r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" \
  -I "$framework" -A "$root/src/main/assets" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -encoding UTF-8 --release 11 -d "$target/classes" $(find "$gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=air.se.detectlarm.AlertAlarm
PROPS
