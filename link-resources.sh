#!/usr/bin/env bash
# Build step (Maven runs it in 'initialize'): Maven puts no AAR on a class path, so each AAR that
# it copied to target/aars is unpacked and its classes go to target/aar-classes and target/classes.
# Debian's aapt then links the app's res/, manifest and assets with the libraries' res/ against
# framework-res.apk, writes R for the app and each library package, and the resource package that
# Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/aar-classes"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt (v1) knows no <id> tag, only <item type="id">
    sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools"
cp -r "$t/aar-classes/." "$t/classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
PROPS
