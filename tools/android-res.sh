#!/bin/bash
# Android resource step of the Maven build (generate-sources), run by exec-maven-plugin from the project root.
#  - filters every main AAR's res/ for aapt v1 + API-29 framework-res (drops -vNN>29 dirs, android:X attrs unknown to API 29)
#  - aapt package: target/resources.ap_, R.java for the app and every library package, R.txt
#  - flattens AAR classes.jar (+libs/*.jar) into target/classes (main) and target/test-classes (test-only AARs)
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
PKG="$1"
BASE="$(pwd)"
T="$BASE/target"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/res-filtered" "$T/generated-sources/r" "$T/aars"
# unpack the AARs that maven-dependency-plugin:copy-dependencies put in target/aar-files/{main,test}
for scope in main test; do
  for a in "$T"/aar-files/$scope/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar)
    [ $scope = test ] && [ -f "$T/aar-files/main/$n.aar" ] && continue   # test dir holds all scopes: keep test-only
    mkdir -p "$T/aars/$scope/$n"
    unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$T/aars/$scope/$n" 2>/dev/null || true
  done
done
mkdir -p "$T/res-filtered" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# public framework attrs aapt knows (API 29)
aapt dump resources "$FW" 2>/dev/null | grep -E "spec resource 0x0101[0-9a-f]{4} android:attr/" \
  | sed -E 's/.*android:attr\/([A-Za-z0-9_]+).*/\1/' | sort -u > "$T/fw-attrs.txt"

python3 "$BASE/tools/filter-res.py" "$T/fw-attrs.txt" "$T/aars/main" "$T/res-filtered"

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
for d in "$T"/aars/main/*/; do
  n=$(basename "$d")
  [ -d "$T/res-filtered/$n" ] && RES_ARGS+=(-S "$T/res-filtered/$n")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
# the app's own modules keep their R package names (one R in this single-module build)
EXTRA+=(com.cytadex com.cytadex.braze com.cytadex.core com.cytadex.payment com.cytadex.zalririx
        com.cytadex.feature.accessibility com.cytadex.feature.settings com.cytadex.feature.tripplan)
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --output-text-symbols "$T"

# restore styleable fields of framework attrs dropped by filter-res.py (e.g. ColorStateListItem_android_lStar)
python3 "$BASE/tools/fix-r.py" "$T/R.txt" "$T/aars/main" "$T/generated-sources/r"

# library classes onto the class paths
for j in "$T"/aars/main/*/classes.jar "$T"/aars/main/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 2>/dev/null || true
done
if [ -d "$T/aars/test" ]; then
  for j in "$T"/aars/test/*/classes.jar "$T"/aars/test/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/test-classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 2>/dev/null || true
  done
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
echo "android-res: $(ls -d "$T"/aars/main/*/ | wc -l) main AARs, $(ls -d "$T"/aars/test/*/ 2>/dev/null | wc -l) test AARs, ${#EXTRA[@]} R packages"
