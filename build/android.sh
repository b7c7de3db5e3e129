#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}:
# classes.jar and libs/*.jar go into target/classes (test-only AARs into
# target/test-classes), the rest stays in target/aar/x/<name> for the resource step
# (build/AndroidRes.java: aapt v1, fixed ids, library R classes).
set -euo pipefail
T="${1:-target}"
X="$T/aar/x"
for scope in main test; do
  [ -d "$T/aar/$scope" ] || continue
  if [ "$scope" = main ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
  mkdir -p "$dest"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    if [ "$scope" = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
    dir="$X/$scope/$name"
    if [ -e "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ] && [ -e "$dest/.aar-$name" ]; then continue; fi
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      mkdir -p "$dest"
      unzip -qo "$jar" -d "$dest"
    done
    touch "$dir/.unpacked" "$dest/.aar-$name"
  done
done
exec java build/AndroidRes.java "$T"
