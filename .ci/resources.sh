#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies into target/classes,
# runs aapt over the app's and the libraries' resources (R.java for each package, and the binary
# resource apk), and writes the test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
T=$top/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$T"/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.learn.languages.free.grammar.app
PROPS
