#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes where javac and surefire see them (the test-scoped androidx.test ones with the
# test classes), runs Debian's aapt for R and the resource apk, and writes the config that tells
# Robolectric where the manifest and that apk are.
set -e
T=target
A=$T/aars
G=$T/generated-sources/r
mkdir -p $G $T/classes $T/test-classes/com/android/tools
RES=
PKGS=
for f in $A/*.aar; do
  d=${f%.aar}
  rm -rf $d
  mkdir -p $d
  unzip -qo $f -d $d
  out=$T/classes
  case $f in */androidx.test.*) out=$T/test-classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  PKGS=$PKGS${PKGS:+:}$p
done
ASSETS=
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
if [ -d src/test/assets ]; then ASSETS="$ASSETS -A src/test/assets"; fi  # tests' own assets, for Robolectric only
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES \
  --extra-packages $PKGS -J $G $ASSETS -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
