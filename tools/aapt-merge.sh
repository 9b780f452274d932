#!/usr/bin/env bash
# Compile the app's resources merged with the resources of every AAR it depends on, using
# Debian's aapt (v1, API 29 framework). Produces:
#   <out>/r-src/...R.java      R classes for the app package and for every AAR package with resources
#   <out>/resources.ap_        binary resource apk (resources.arsc + compiled xml + manifest) for Robolectric
#   <test-out>/com/android/tools/test_config.properties   tells Robolectric where both are
# usage: aapt-merge.sh AAR_LIST_FILE MANIFEST APP_PACKAGES OUT_DIR TEST_OUT_DIR ASSETS_DIR RES_DIR...
#   APP_PACKAGES:  ':'-separated; the first is the app package (R.java + Robolectric's package),
#                  the others get an identical R class too (e.g. com.cyvanor.core:res:push)
#   AAR_LIST_FILE: one line, ':'-separated .aar paths in Maven class path order
#                  (maven-dependency-plugin build-classpath with includeTypes=aar)
#   RES_DIR...:    the app's own res folders, highest priority first
set -euo pipefail
list=$1 manifest=$2 app_pkgs=$3 out=$4 test_out=$5 assets=$6; shift 6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

rm -rf "$out/aar-res" "$out/r-src" "$out/resources.ap_"
mkdir -p "$out/aar-res" "$out/r-src" "$test_out/com/android/tools"

S_ARGS=()
for r in "$@"; do [ -d "$r" ] && S_ARGS+=(-S "$r"); done

app_pkg=${app_pkgs%%:*}
PKGS=()
if [[ "$app_pkgs" == *:* ]]; then IFS=: read -r -a PKGS <<< "${app_pkgs#*:}"; fi
i=0
IFS=: read -r -a AARS < "$list" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  d="$out/aar-res/$(printf %03d $i)-$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/AndroidManifest.xml" ] || continue
  # Normalise resource XML that only aapt2 accepts into what aapt v1 accepts (same meaning):
  #  1. <id name="x"/>  ->  <item type="id" name="x"/>          (savedstate 1.1, lifecycle 2.6 ...)
  #  2. <attr format=".." name="android:x"/> inside a styleable -> <attr name="android:x"/>
  #     (aapt v1 says 'Attribute "android:x" has already been defined'; constraintlayout 2.1.4)
  #  3. forward references "@id/x" in layouts/menus/etc -> "@+id/x" (aapt2 resolves ids from the
  #     whole file; aapt v1 only ids declared before; material 1.6 timepicker layouts)
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id([[:space:]]+)name="([^"]*)"[[:space:]]*/>#<item type="id"\1name="\2"/>#g' \
      -e 's#<id([[:space:]]+)name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id"\1name="\2"/>#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr[[:space:]]+name="(android:[^"]*)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
  fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    S_ARGS+=(-S "$d/res")
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
  fi
done

A_ARGS=()
[ -d "$assets" ] && A_ARGS=(-A "$assets")
EXTRA=$(IFS=:; echo "${PKGS[*]-}")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FRAMEWORK" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  --custom-package "$app_pkg" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$out/r-src" -F "$out/resources.ap_"
set +x

# aapt v1 puts long javadoc into every R.java (2.5 MB each, ~47 packages): strip comments
find "$out/r-src" -name R.java -exec perl -0777 -i -pe 's#/\*.*?\*/##gs; s/\n\s*\n/\n/g' {} +

cat > "$test_out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(readlink -f "$manifest")
android_resource_apk=$(readlink -f "$out/resources.ap_")
android_custom_package=$app_pkg
PROPS
if [ -d "$assets" ]; then echo "android_merged_assets=$(readlink -f "$assets")" >> "$test_out/com/android/tools/test_config.properties"; fi
