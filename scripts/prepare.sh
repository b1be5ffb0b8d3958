#!/bin/sh
# Build step before javac: unpacks the AARs, makes R.java for every R package the code imports and the resource
# apk Robolectric loads (Debian's aapt), and gathers the sources to compile that sources/*.txt list.
set -e
base=$1
aars=$base/target/aar
res=""
mkdir -p "$aars"
for f in "$base"/target/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$aars/$n" ] || unzip -qo "$f" -d "$aars/$n"
done
pkgs="com.dramevel.koo_main:com.gkdemo.gksdk:unnamed"
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
mkdir -p "$base/target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$base/target/generated-sources/r" -F "$base/target/resources.ap_"
# Maven puts no AAR on the class path: their classes go into the output folders (androidx.test's for tests only).
for d in "$aars"/*/; do
  out="$base/target/classes"
  case "$d" in *androidx.test-*) out="$base/target/test-classes" ;; esac
  mkdir -p "$out"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out"
done
# The include list: each line of sources/*.txt is a file or folder under the root ('#' starts a comment). The files are
# linked into target/generated-sources/app, the one source folder javac sees, so it pulls in nothing left out.
cd "$base"
app=target/generated-sources/app
rm -rf "$app"
sed -e 's/#.*//' sources/*.txt | while read -r p; do
  [ -n "$p" ] || continue
  if [ -d "$p" ]; then find "$p" -name '*.java'; else echo "$p"; fi
done | sort -u | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/java/}
  mkdir -p "$app/$(dirname "$rel")"
  ln -s "$base/$f" "$app/$rel"
done
