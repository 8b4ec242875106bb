#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as Maven's generate-sources step (see pom.xml).
# $1: the build directory. It unpacks the AARs that Maven copied to $1/aar (their classes onto the
# class paths), links src/main/res with every AAR's res/ and the assets into $1/resources.ap_,
# writes R classes for the libraries whose code reads its R, and points Robolectric at it all.
set -euo pipefail
T=$(realpath "$1")
ROOT=$(pwd)
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    [ "$scope" = main ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # An R class only for a library whose code reads it, and none where the project commits one.
    if [ -f "$d/classes.jar" ] && [ ! -f "$ROOT/src/main/java/${pkg//.//}/R.java" ] \
        && unzip -p "$d/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
      pkgs+=("$pkg")
    fi
  done
done

# This aapt takes ids only in the form <item type="id" .../>.
sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' "$T"/aar/x/*/res/values/values.xml
# The framework-res that aapt has (API 29) lacks android:lStar (API 31): core's styleable keeps its
# own lStar attribute alone, and the R field for android:lStar points at that one below.
sed -i '/<attr name="android:lStar"\/>/d' "$T"/aar/x/core-1.*/res/values/values.xml

aapt package -f --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -m -F "$T/resources.ap_" -J "$T/generated-sources/r"

# The app's R is the committed one, with its pinned ids; its anim type is built as 0x03 (see
# public.xml) and swapped here with attr, which this aapt always makes type 0x01.
rm -f "$T/generated-sources/r/com/example/doubleinf/R.java"
java build/SwapResourceTypes.java "$T/resources.ap_" "$T/generated-sources/r" 01 03
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.example.doubleinf
EOF
