#!/usr/bin/env bash
# Unpacks the libraries that build/libs/pom.xml copied: each jar's and each aar's classes go into this module's
# classes; each aar's res/, assets/ and manifest stay in aars/<name>/ for aapt. Debian's aapt (v1) rejects three
# aapt2-only forms in the libraries' res, so the unpacked copies are rewritten:
# <id name="x"/>, format= on android: attrs, and forward @id/ references.
set -euo pipefail
target=$1
classes=$target/classes
mkdir -p "$classes"
for jar in "$target"/jar-files/*.jar; do
  unzip -qo "$jar" -d "$classes"
done
rm -rf "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aars/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#"@id/#"@+id/#g'
  fi
done
