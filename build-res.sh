#!/bin/bash
# Called by the pom at generate-sources with every AAR: puts their classes on the class path
# and links all resources with aapt into R and target/app.apk.
set -e
t=$PWD/target
rm -rf "$t/classes" "$t/test-classes" "$t/aar" "$t/gen"
mkdir -p "$t/classes" "$t/gen"
res=() pkgs=()
for aar in "$@"; do
    d=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$t/classes" && jar xf "$j"); fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
rm -rf "$t/classes/META-INF"
aapt package -f -m --auto-add-overlay -J "$t/gen" -F "$t/app.apk" -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
