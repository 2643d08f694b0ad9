#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the AARs that maven-dependency-plugin
# copied into target/aars (main) and target/aars-test (tests) onto the class paths, and compiles the
# resources of the libraries and of the app with Debian's aapt2 into R classes and the resource APK
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/flat" "$T/generated-sources/r"

# Unzips an AAR's classes.jar and libs/*.jar into a class folder, keeping META-INF/*.kotlin_module.
unpack() {
  local dir="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

links=()
packages=()
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # API 29's framework lacks android:lStar (androidx.core 1.7+): a local attribute keeps the field name ColorStateListItem_android_lStar.
  grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' || true
  aapt2 compile --dir "$dir/res" -o "$T/flat/$(basename "$aar" .aar).zip"
  links+=(-R "$T/flat/$(basename "$aar" .aar).zip")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview keeps the R with fixed ids that the source holds.
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
for aar in "$T"/aars-test/*.aar; do
  [ -e "$aar" ] && unpack "$aar" "$T/test-classes"
done

# Pins the ids of androidx/cardview/R.java so that its fixed values match the resource table.
sed -n 's/^ *public static final class \([a-z]*\) {.*/\1/p; s/^ *public static final int \([A-Za-z_0-9]*\) = \([0-9]*\);/\1 \2/p' \
  src/main/java/androidx/cardview/R.java | awk 'NF==1 {type=$1} NF==2 && type!="styleable" {printf "com.norderex.mthremote:%s/%s = 0x%08x\n", type, $1, $2}' \
  > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${links[@]}" -R "$T/flat/app.zip" \
  -A src/main/assets --stable-ids "$T/stable-ids.txt" \
  $(printf -- "--extra-packages %s " "${packages[@]}") --java "$T/generated-sources/r" -o "$T/resources.apk"
