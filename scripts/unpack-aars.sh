#!/usr/bin/env bash
# Build step of android-libs/pom.xml (Android's own build tools are not on Maven): unpacks each AAR
# that Maven copied to target/aar-files into target/aars/<name>, puts its classes (classes.jar and
# libs/*.jar) in target/classes, the class path that the app module gets, and makes its res readable
# by Debian's aapt (fix-aar-res.py).
set -euo pipefail
mkdir -p "$1"
target=$(cd "$1" && pwd)
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
    done
    python3 "$here/fix-aar-res.py" "$dir"
  fi
done
