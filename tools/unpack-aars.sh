#!/bin/sh
# Unpacks every AAR that maven-dependency-plugin:copy-dependencies put in $1 into
# $2/<file name without .aar>/; with $3, also extracts each AAR's classes.jar (and libs/*.jar)
# into $3 (target/classes), so that javac and surefire see the library classes.
set -eu
src="$1"; dest="$2"; classes="${3:-}"
[ -d "$src" ] || { echo "unpack-aars: no directory $src" >&2; exit 1; }
mkdir -p "$dest"
[ -z "$classes" ] || mkdir -p "$classes"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$dest/$name"
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  if [ -n "$classes" ]; then
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
  fi
done
exit 0
