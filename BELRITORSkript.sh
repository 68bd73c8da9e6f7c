#!/bin/sh
# Starts the batch program BELRITORSkript with the switches given to it (see README.md); the first
# start builds the project. The native PRILEVEX library is replaced by the stand-in in stubs/prilevex.
d=$(cd "$(dirname "$0")" && pwd)
[ -f "$d/belritor-skript/target/classpath.txt" ] || mvn -B -q -Dstyle.color=never -f "$d/pom.xml" -DskipTests compile >&2 || exit 1
exec java -Dprilevex.loader.simple=true -Djava.library.path="$d/stubs/prilevex/target/native" \
  -cp "$d/belritor-skript/target/classes:$(cat "$d/belritor-skript/target/classpath.txt")" \
  de.belritor.prilevex.skript.BELRITORSkript "$@"
