#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; pom.xml runs it.
#   main: unpacks the AndroidX AARs, links their res with the app's by Debian's aapt (R with final ids,
#         resource apk with the assets) and puts their classes in target/classes.
#   test: puts the test AARs' classes in target/test-classes and tells Robolectric where the app is.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ ! -e "$jar" ] || unzip -qo "$jar" -d "$2"
    done
  done
  rm -rf "$2/META-INF"
}

if [ "$1" = main ]; then
  unpack "$target/aars/main" "$target/classes"
  res=() packages=()
  for dir in "$target"/aars/main/*/; do
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor a format on an android: attr, as aapt2 writes them.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
  mkdir -p "$target/generated-sources/r"
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
else
  unpack "$target/aars/test" "$target/test-classes"
  config=$target/test-classes/com/android/tools
  mkdir -p "$config"
  printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
    "android_resource_apk=$target/resources.ap_" "android_custom_package=com.quadanix.HorseModAddon" \
    > "$config/test_config.properties"
fi
