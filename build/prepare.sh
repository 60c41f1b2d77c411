#!/usr/bin/env bash
# Android steps that Maven has no plug-in for here: unpack the AARs that build/pom.xml lists onto the class
# paths, link the app's res/ with every AAR's res/ through Debian's aapt (R for the app and each library
# package, and the resource APK), and write the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. Unpack each AAR once; its classes (and libs/*.jar) go to the main or, for test-only ones, the test classes.
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$T/classes
    case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -x "META-INF/*" -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    # Debian's aapt predates a few forms that newer AARs hold; rewrite them in the unpacked copy.
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
done

# 2. aapt: the app's res first (it wins), then every library's; the manifest with the libraries' entries merged in
#    (Robolectric reads the one compiled into the resource APK).
res_args=(-S src/main/res)
pkgs=()
for dir in $T/aars/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs+=("$pkg")
done
mkdir -p src/main/assets
stamp=$T/resources.ap_
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build/merge-manifest.py -newer "$stamp" 2>/dev/null | head -1)" ]; then
    rm -rf $T/generated-sources/r/*
    python3 build/merge-manifest.py
    aapt package -f -m --auto-add-overlay \
        -M $T/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
        -I "$FRAMEWORK" -J $T/generated-sources/r -F "$stamp" \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
fi

# 3. Robolectric finds the app through this file.
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/$T/AndroidManifest.xml
android_resource_apk=$root/$stamp
android_merged_assets=$root/src/main/assets
android_custom_package=com.norrovia.dhdev
PROPS
# A class path for compiling single files by hand: every library, the AAR classes and the R classes.
mkdir -p $T/r-classes
javac -nowarn -d $T/r-classes $(find $T/generated-sources/r -name '*.java') 2>/dev/null || true
echo "$(cat $T/jar-classpath.txt):$root/$T/classes:$root/$T/r-classes" > $T/classpath.txt
