#!/usr/bin/env bash
# Run by the build: puts the AARs' classes in target/classes, and compiles their res/ with src/main/res
# into R.java (target/r) and target/res.apk, which Robolectric reads.
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/r
res=(-S src/main/res)
packages=()
for aar in $t/dependency/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/r -F $t/res.apk
