#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): puts the AARs' classes on Maven's class paths,
# compiles every resource with Debian's aapt into one resource table and R classes, and writes the
# test_config.properties that Robolectric reads. $1 = the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=$PWD/target
pkg=com.galtevan.ioccameraops
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

# unpack AAR $1 once; its jars go into class dir $2
unpack() {
    local name dir
    name=$(basename "$1" .aar); dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir.part"
        for jar in "$dir".part/classes.jar "$dir".part/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x module-info.class 'META-INF/versions/*' META-INF/MANIFEST.MF || [ $? -eq 11 ]; }
        done
        mv "$dir.part" "$dir"
    fi
    return 0
}
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aars/test/*.aar; do
    [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

# aapt v1 links against API 29 and reads no aapt2 id syntax
grep -rlE 'android:lStar|<id name=' "$t"/aar/*/res | xargs -r sed -i -E \
    -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' || true

res=(); pkgs=()
[ -d src/main/res ] && res+=(-S src/main/res)
for dir in "$t"/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f --auto-add-overlay --no-version-vectors -m -J "$t/generated-sources/r" \
    --custom-package "$pkg" --extra-packages "$extra" -M src/main/AndroidManifest.xml \
    "${res[@]}" -F "$t/resources.ap_" -I "$framework"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
