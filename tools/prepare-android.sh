#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling:
# - unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
#   (target/classes, or target/test-classes for the test-only androidx.test:monitor);
# - runs aapt over src/main/res and the AARs' res/ to make R.java for im.pgy and the
#   support packages (constant ids) and the resource apk that Robolectric reads (with
#   src/main/assets);
# - writes com/android/tools/test_config.properties for Robolectric;
# - builds the native library jniimages (src/main/c) into target/native.
set -euo pipefail
base=$1
target=$2
aars=$target/aar
classes=$target/classes
testclasses=$target/test-classes
mkdir -p "$classes" "$testclasses" "$target/generated-sources/r"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    out=$classes
    case $name in androidx.test.*) out=$testclasses ;; esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=im.pgy
EOF

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libjniimages.so" "$base"/src/main/c/*.c
