#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks each aar that maven-dependency-plugin copied into
# target/aar, puts its classes.jar into target/classes (target/test-classes for the test aars), and
# lets Debian's aapt compile the app's and the aars' resources into R and into the resource apk
# that Robolectric reads (com/android/tools/test_config.properties).
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=""; P=""
for a in $T/aar/*.aar $T/test-aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  case $a in $T/test-aar/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ -f $d/classes.jar ]; then (cd $out && jar xf ../${d#$T/}/classes.jar); fi
  case $a in $T/test-aar/*) continue ;; esac
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${P#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=utilitaires.vd63.NiveauBulle\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
