#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar: every classes.jar and libs/*.jar is merged
# into target/classes (this module's jar), and each AAR's res goes to target/res/<package> for aapt,
# with the fixes that aapt v1 needs.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf unpacked res classes && mkdir -p unpacked res classes
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    mkdir -p "res/$pkg"
    cp -r "$dir/res/." "res/$pkg/"
    find "res/$pkg" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "res/$pkg" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
