#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into TARGET/aars, puts their classes on the
# class path (androidx.test's on the test class path) and links the app's resources with theirs
# through Debian's aapt: R classes in TARGET/generated-sources/r, the resource package in
# TARGET/resources.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_dirs=() ; core_res=() ; packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # Debian's aapt rejects three forms that these libraries use.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
    case $name in androidx.test.*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    case $name in androidx.test.*) continue ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ]; then
        case $name in
            androidx.core.core-[0-9]*) core_res=(-S "$dir/res") ;;
            com.google.android.material.*) res_dirs=(-S "$dir/res" "${res_dirs[@]}") ;;
            *) res_dirs+=(-S "$dir/res") ;;
        esac
    fi
done
# R classes for the other packages the app's files import.
packages+=(com.visa in.juspay.hypersdk juspay.hypersdk com.razorpay)

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_dirs[@]}" "${core_res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
