#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): Android's own build tools are not on Maven.
# 1. Unpacks each AAR that Maven copied to target/aar-files, and puts its classes on the class path
#    (target/classes, which both the compilers and the tests read).
# 2. Links src/main/res with every AAR's res through Debian's aapt against framework-res.apk: it writes
#    R for the app and for each library package (same ids), and the resource APK that Robolectric reads.
# 3. Compiles the R classes, and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=$(cd "$1" && pwd)
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=() packages=()
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
    done
    python3 "$root/scripts/fix-aar-res.py" "$dir"
  fi
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

gen="$target/generated-r"
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" \
  -I "$framework" "${assets[@]}" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -encoding UTF-8 --release 11 -d "$target/classes" $(find "$gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=air.se.detectlarm.AlertAlarm
PROPS
