#!/bin/bash
# Run by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies put the AARs in target/aar-files.
#  1. unpack each AAR; its classes.jar and libs/*.jar are unpacked into target/classes (compile + test class path)
#  2. aapt (v1) links src/main/res + every AAR's res/ against the API-29 framework-res.apk; R.java only for the
#     library packages (the app's own R classes are committed; ids pinned by src/main/res/values/public.xml)
#  3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE=$1 OUT=$2 APP_PACKAGE=$3 CODE_PACKAGES=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$OUT/aar" "$OUT/generated-sources/aapt"
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/generated-sources/aapt" "$OUT/test-classes/com/android/tools"
res=(-S "$BASE/src/main/res")   # first -S = the app's own resources
pkgs=()
for f in "$OUT"/aar-files/*.aar; do
  d="$OUT/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
  has_res=$(ls -A "$d/res" 2>/dev/null || true)
  if [ -n "$has_res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand (lifecycle 2.6, savedstate 1.1)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class for every AAR that has resources or sees some (non-empty R.txt): its code may read <package>.R
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# packages of the project's own code and stand-ins that read a generated R (colon-separated)
if [ -n "$CODE_PACKAGES" ]; then IFS=: read -ra more <<< "$CODE_PACKAGES"; pkgs+=("${more[@]}"); fi
rm -f "$OUT/classes/META-INF/MANIFEST.MF"
rm -rf "$OUT/aar-files"   # staging only: a changed dependency set must not leave a stale AAR behind
# aapt writes R.java for --custom-package (instead of the manifest package) and for each --extra-packages entry
custom=${pkgs[0]}
extra=$(IFS=:; echo "${pkgs[*]:1}")
assets="$BASE/src/main/assets"; [ -d "$assets" ] || { assets="$OUT/empty-assets"; mkdir -p "$assets"; }
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -A "$assets" "${res[@]}" \
  -J "$OUT/generated-sources/aapt" --custom-package "$custom" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$assets
android_custom_package=$APP_PACKAGE
EOF
