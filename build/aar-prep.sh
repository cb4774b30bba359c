#!/usr/bin/env bash
# aar-prep.sh <target> <framework-res.apk> <AndroidManifest.xml> <app res dir> <classes dir> <test classes dir>
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# <target>/aars (main) and <target>/test-aars (test scope).
#  1. unpacks each AAR to <target>/aars/<name>/ and its classes.jar (+ libs/*.jar) into <classes dir>;
#     test-only AARs (androidx.test:monitor ...) into <test classes dir>
#  2. patches the AAR res/ copies for aapt v1 (aapt1-compat.pl next to this script), runs aapt over the
#     app res + every AAR res/ -> <target>/resources.ap_ + the app's R.java; adds a small R for every
#     AAR package (nested classes extend the app's); compiles all R straight into <classes dir>
#  3. writes <test classes dir>/com/android/tools/test_config.properties for Robolectric
# First it deletes the classes kotlinc and javac wrote into <classes dir> in earlier builds (newer than the stamp
# this script leaves at its end), so a source dropped from build-sources.txt leaves no class behind.
set -euo pipefail
T=$1; FW=$2; MANIFEST=$3; RES=$4; OUT=$5; TOUT=$6; HERE=$(cd "$(dirname "$0")" && pwd)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

explode() { # $1 = aar file, $2 = classes output dir
  local aar=$1 out=$2 d=${1%.aar}
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d" "$out"
    x "$aar" "$d"
    [ -d "$d/res" ] && perl "$HERE/aapt1-compat.pl" "$KNOWN" "$d/res"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$out"
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    touch "$d/.done"
  fi
}
mkdir -p "$T"
STAMP=$T/aar-prep.stamp   # AAR classes and R are older than it; what kotlinc/javac wrote since is newer
[ -f "$STAMP" ] && [ -d "$OUT" ] && find "$OUT" -name '*.class' -newer "$STAMP" -delete
KNOWN=$T/android-attrs-api29.txt    # android:attr names framework-res (API 29) defines
[ -s "$KNOWN" ] || aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$KNOWN"
for a in "$T"/aars/*.aar; do explode "$a" "$OUT"; done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$T/aars/$(basename "$a")" ] && continue   # already on the main class path
  explode "$a" "$TOUT"
done

# --- aapt (skipped when nothing changed) ---
AP=$T/resources.ap_
if [ ! -f "$AP" ] || [ -n "$(find "$RES" "$MANIFEST" "$HERE/r-packages.txt" "$T"/aars/*/.done -newer "$AP" 2>/dev/null | head -1)" ]; then
  RES_ARGS=(-S "$RES"); PKGS=()
  for d in "$T"/aars/*/; do
    d=${d%/}
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
  GEN=$T/generated-sources/aapt
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" -J "$GEN" -F "$AP.tmp" --output-text-symbols "$T"
  # One full R for the app package (aapt's --extra-packages would write a 2.5 MB copy per library and
  # cost ~15 s of aapt+javac). Each library package gets a tiny R whose nested classes extend the
  # app's: the JVM resolves getstatic androidx/appcompat/R$attr.x through the superclass.
  PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  APP_R=$GEN/${PKG//.//}/R.java
  sed -i 's/public static final class /public static class /' "$APP_R"
  KINDS=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
  # the app's other packages that import R (build/r-packages.txt, next to this script)
  while read -r P; do PKGS+=("$P"); done < <(sed 's/#.*//; s/[[:space:]]//g; /^$/d' "$HERE/r-packages.txt")
  for P in "${PKGS[@]}"; do
    [ "$P" = "$PKG" ] && continue
    mkdir -p "$GEN/${P//.//}"
    { echo "package $P;"; echo "public final class R {"
      for k in $KINDS; do echo "  public static class $k extends $PKG.R.$k {}"; done; echo "}"; } > "$GEN/${P//.//}/R.java"
  done
  javac -nowarn -encoding UTF-8 --release 17 -d "$OUT" $(find "$GEN" -name R.java)
  mv "$AP.tmp" "$AP"
  echo "aapt: R for app + ${#PKGS[@]} library packages from $(( ${#RES_ARGS[@]} / 2 )) res dirs -> $AP"
fi

# --- Robolectric (binary resources) ---
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$TOUT/com/android/tools"
cat > "$TOUT/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$PKG
EOF
touch "$STAMP"
