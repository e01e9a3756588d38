#!/usr/bin/env bash
# Makes com.garvero.airport.R, the R classes of the library packages and the resource package (.ap_) with
# Debian's aapt, from src/main (manifest, res, assets) and the libraries' res and assets unpacked by build/libs.
# Also writes the test_config.properties through which Robolectric loads that package.
set -euo pipefail
root=$(cd "$1" && pwd)
target=$2
gen=$target/generated-sources/r
assets=$target/merged-assets
rm -rf "$gen" "$assets"
mkdir -p "$gen" "$assets" "$target/test-classes/com/android/tools"
if [ -d "$root/src/main/assets" ]; then cp -r "$root/src/main/assets/." "$assets/"; fi
res=()
packages=()
for dir in "$root"/target/libs/aars/*/; do
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$assets/"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garvero.airport
PROPS
