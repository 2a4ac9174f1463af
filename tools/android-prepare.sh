#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes go into target/classes (javac and
# Robolectric see them there), their res/ to aapt, which makes R for the app and for each AAR package
# that has resources, and the resource package that Robolectric loads.
set -e
target=$1
root=$(dirname "$0")/..
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$aars/x"
res="-S $root/src/main/res"
pkgs=""
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  $res -J "$target/generated-sources/r" -F "$target/resources.ap_"
