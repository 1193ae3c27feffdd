#!/usr/bin/env bash
# Unpacks the AAR libraries that maven-dependency-plugin copied to target/aar, puts their classes
# on the class paths and makes R for the app and for each library with Debian's aapt.
#   build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
res_args=()
packages=com.videogo.add
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/test-classes
    mkdir -p "$out"
    [ -d "$target/aar/$kind" ] || continue
    while IFS= read -r aar; do
        dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
        done
        if [ "$kind" = main ]; then
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res_args+=(-S "$dir/res")
            fi
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ -n "$package" ] && packages=$packages:$package
        fi
    done < <(find "$target/aar/$kind" -name '*.aar' | sort)
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
