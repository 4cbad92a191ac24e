#!/bin/bash
# Turns the AARs that Maven resolved into what javac, kotlinc and Robolectric need:
#  - unpacks each AAR (listed in dependency order in target/aars.txt) to target/aars/NNN-name/
#  - unzips its classes.jar (and libs/*.jar) into target/classes (test AARs: into target/test-classes)
#  - runs aapt over src/main/res and every AAR's res/ against the platform's framework-res.apk:
#    R.java for the app and for every library package into target/generated-sources/r,
#    and target/resources.apk for Robolectric, named in target/test-classes/com/android/tools/test_config.properties
# Usage: aapt.sh TARGET_DIR AAPT FRAMEWORK_RES_APK   (run from the project's base directory;
# installs the Debian packages it needs when they are missing)
set -euo pipefail
target=$1 aapt=$2 platform=$3

# One-time tools from Debian: aapt (Android 10's aapt 1), framework-res.apk of API 29, unzip
if [ ! -x "$aapt" ] || [ ! -f "$platform" ] || ! command -v unzip >/dev/null; then
  echo "aapt.sh: installing Debian packages aapt android-framework-res unzip" >&2
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -q >&2
  $sudo apt-get install -y -q aapt android-framework-res unzip >&2
fi
manifest=$PWD/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$manifest")

unpack() {  # unpack LIST_FILE DIR CLASSES_DIR
  local n=0 aar d
  rm -rf "$2"; mkdir -p "$2" "$3"
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); d=$2/$(printf '%03d' $n)-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$3" || [ $? -eq 1 ]; }   # 1: warnings only (e.g. an empty classes.jar)
    done
    true
  done
}
unpack "$target/aars.txt" "$target/aars" "$target/classes"
unpack "$target/test-aars.txt" "$target/test-aars" "$target/test-classes"

# aapt 1 predates three things that newer AARs do (aapt2 accepts them): <id name="x"/> in values
# (lifecycle 2.3, savedstate 1.1), a format on a framework attribute in a declare-styleable
# (constraintlayout 2.x), and a layout that names @id/x above the view that declares @+id/x (material 1.4)
find "$target/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$target/aars" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

args=(-S src/main/res)                     # the first -S wins: the app overrides its libraries
[ -d src/main/assets ] && args+=(-A src/main/assets)
pkgs=()
for d in "$target"/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
done
r=$target/generated-sources/r
rm -rf "$r"; mkdir -p "$r"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$platform" "${args[@]}" -J "$r" -F "$target/resources.apk"

# Library code reads its own package's R (e.g. com.google.android.material.R$attr). aapt's
# --extra-packages would copy the app's whole R.java (~47k lines) into every one of ~70 packages;
# instead each library R$type extends the app's R$type, and the JVM finds the inherited fields.
app_r=$r/${app_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | while read -r p; do
  mkdir -p "$r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$r/${p//.//}/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.apk
android_custom_package=$app_pkg
PROPS
