#!/bin/sh
# Run by Maven (generate-sources): Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aars (target/test-aars) is unpacked in a folder of its own,
# its classes go to target/classes (target/test-classes), and aapt makes R and the resource
# package Robolectric reads from the project's res/ and the AARs' res/.
# Arguments: the framework-res.apk to compile against, the resource package to write.
set -e
framework=$1; apk=$2
cd "$(dirname "$0")/.."
unpack() { # aar folder, unpack folder, class folder
  mkdir -p "$3"
  for f in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
    d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$3" && jar xf "$j"); fi
    done
  done
  rm -rf "$3/META-INF"
}
unpack "$PWD/target/aars" "$PWD/target/aar" "$PWD/target/classes"
unpack "$PWD/target/test-aars" "$PWD/target/test-aar" "$PWD/target/test-classes"
res=
for r in target/aar/*/res; do [ -d "$r" ] && res="$res -S $r"; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.mediacompat:com.melnykov.fab \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$framework" -J target/generated-sources/r -F "$apk"
