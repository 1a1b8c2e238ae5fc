#!/bin/sh
# Unpacks one AAR: classes.jar and libs/*.jar into target/classes (target/test-classes for test-only
# AARs), res/ kept under target/aars/res/<name> for aapt.
set -e
target=$1; aar=$2
name=$(basename "$aar" .aar)
out=$target/aars/unpacked/$name
rm -rf "$out"; mkdir -p "$out"
(cd "$out" && unzip -q -o "$aar")
case "$name" in
  androidx.test*|org.robolectric*) dest=$target/test-classes ;;
  *) dest=$target/classes ;;
esac
mkdir -p "$dest"
for jar in "$out"/classes.jar "$out"/libs/*.jar; do
  [ -f "$jar" ] && (cd "$dest" && unzip -q -o "$jar" -x "META-INF/*" || [ $? -eq 11 ])
done
exit 0
