#!/usr/bin/env bash
# Compiles src/main/AndroidManifest.xml and src/main/res, with the resources of every unpacked AAR
# linked in, into R classes (one per package that the code or a library imports R from) and into
# the resource package that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages that the app's code imports R from, besides the manifest's own.
APP_PACKAGES="com.evsanor.pressreader.android.oem com.evsanor.pressreader.android.push com.evsanor.pressreader.android.publications
app app.core app.publications app.publications.flow app.publications.details.observers app.resources2 app.news.client.main
app.oem app.render app.common app.shared.base.core com.viewer.app.main com.app.reader.core com.app.client.android.accounts"
mkdir -p "$T/classes"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  fi
done
# The test-scoped AARs (Robolectric's androidx.test) go on the test class path only.
mkdir -p "$T/test-classes"
for f in "$T"/aar-files/test/*.aar; do
  unzip -qo "$f" classes.jar -d "$T/aar-test" && unzip -qo "$T/aar-test/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
libs=() ; packages=$APP_PACKAGES
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && libs+=(-S "$d/res")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(echo $packages | tr ' ' ':')"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evsanor.pressreader.android
PROPS
