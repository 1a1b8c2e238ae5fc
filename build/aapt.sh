#!/bin/sh
# Generates R.java for the app and the support libraries that carry resources, and the resource
# package (.ap_) that Robolectric reads.
set -e
target=$1; app=$2; framework=$3
unpacked=$target/aars/unpacked
extra=""; pkgs=""
for lib in appcompat-v7 coordinatorlayout support-compat support-media-compat; do
  dir=$(ls -d "$unpacked"/com.android.support.$lib-* 2>/dev/null | head -n 1)
  if [ -n "$dir" ] && [ -d "$dir/res" ]; then extra="$extra -S $dir/res"; fi
done
# The served tab strip's attributes and tab background (com.astuetz:pagerslidingtabstrip).
dir=$(ls -d "$unpacked"/com.astuetz.pagerslidingtabstrip-* 2>/dev/null | head -n 1)
if [ -n "$dir" ] && [ -d "$dir/res" ]; then extra="$extra -S $dir/res"; fi
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -I "$framework" \
  -S "$app/res" $extra -A "$app/assets" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat:com.astuetz.pagerslidingtabstrip \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
