#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $1: their classes go to
# the build folder $2 (target/): classes (androidx.test's to target/test-classes, for Robolectric), their
# resources and packages to aapt, which makes R and target/resources.ap_ from src/main/res.
set -euo pipefail
aars="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$2"
work="$target/aar-unpacked"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$work"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$work/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar")
  dest="$target/classes"
  case "$name" in androidx.test*) dest="$target/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && unzip -qo "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
