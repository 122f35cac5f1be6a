#!/bin/sh
# Unpacks the AAR and apklib libraries that Maven copied to target/libs, puts their classes on the
# class path (androidx.test's only on the tests'), and makes R and target/app.ap_ with aapt.
# $1: the framework-res.apk that aapt compiles against.
set -e
cd target
res=""
packages=""
for lib in libs/*.aar libs/*.apklib; do
    name=$(basename "${lib%.*}")
    dir=unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$lib" -d "$dir"
    case "$name" in
        androidx.test.*) classes=test-classes ;;
        *) classes=classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$classes" = classes ] && [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I "$1" -J generated-sources/r --extra-packages "${packages#:}" -F app.ap_
