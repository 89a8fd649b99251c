#!/usr/bin/env bash
# Unpacks the libraries that Maven puts on no class path, and makes R and the resource table with aapt.
set -euo pipefail
aar=target/aar
mkdir -p target/generated-sources/r target/generated-sources/viewpagerindicator target/classes target/test-classes
for a in $aar/*.aar; do unzip -qo "$a" -d "${a%.aar}"; done
for j in $aar/*/classes.jar $aar/*/libs/*.jar; do unzip -qo "$j" -d target/classes; done
unzip -qo $aar/test/monitor-1.8.0.aar classes.jar -d $aar/test
unzip -qo $aar/test/classes.jar -d target/test-classes
# ViewPagerIndicator: the app uses CirclePageIndicator, its PageIndicator and the library's values.
vpi=$aar/apklib/library-2.4.1
unzip -qo $aar/apklib/library-2.4.1.apklib -d $vpi
mkdir -p target/generated-sources/viewpagerindicator/com/viewpagerindicator
cp $vpi/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java target/generated-sources/viewpagerindicator/com/viewpagerindicator/
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -M src/main/AndroidManifest.xml -S src/main/res -S $vpi/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solvavik.inter
PROPS
