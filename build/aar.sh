#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to the class
# output (androidx.test ones to target/test-libs), their res/ through aapt with the app's. aapt makes R
# and the compiled resources that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
frameworkRes=$1
top=$PWD
mkdir -p target/classes target/test-libs target/test-classes/com/android/tools target/generated-sources/r
resArgs=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    out=target/classes
    case $(basename "$dir") in androidx.test.*) out=target/test-libs ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$out" && jar xf "$top/$jar")
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resArgs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  "${resArgs[@]}" -I "$frameworkRes" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.lanvanex.livetvchannels
PROPS
