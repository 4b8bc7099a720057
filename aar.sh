#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin.
#   aar.sh unpack <dir of .aar files> <classes dir>
#       unpacks each AAR into a folder of its own and its classes.jar into the classes dir
#   aar.sh link <dir of unpacked AARs> <R sources dir> <apk>
#       links the app's resources with those of the AARs in one aapt step: writes the R classes of
#       the app and of each library, and the apk (resources, manifest, assets) Robolectric reads
set -euo pipefail
cd "$(dirname "$0")"

case $1 in
unpack)
    aars=$(realpath "$2") classes=$(realpath -m "$3")
    mkdir -p "$classes"
    for aar in "$aars"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    done
    ;;
link)
    aars=$2 r_dir=$3 apk=$4
    res_args=(-S src/main/res)
    packages=()
    for dir in "$aars"/*/; do
        [ -d "$dir/res" ] || continue
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
    mkdir -p "$r_dir"
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        -J "$r_dir" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"
    ;;
esac
