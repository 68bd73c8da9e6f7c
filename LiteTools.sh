#!/bin/sh
# Starts the test program LiteTools (see README.md); the first start builds the project. It runs in
# lite-tools/target/lauf/a/b, two levels below a fresh copy of the sample files (Daten,
# Prilevex-Umgebung), so that its fixed relative paths reach them; what it writes stays there.
d=$(cd "$(dirname "$0")" && pwd)
[ -f "$d/lite-tools/target/classpath.txt" ] || mvn -B -q -Dstyle.color=never -f "$d/pom.xml" -DskipTests compile >&2 || exit 1
w="$d/lite-tools/target/lauf"
rm -rf "$w" && mkdir -p "$w/a/b" && cp -r "$d/lite-tools/Daten" "$d/lite-tools/Prilevex-Umgebung" "$w/" || exit 1
cd "$w/a/b" && exec java -Dprilevex.loader.simple=true -Djava.library.path="$d/stubs/prilevex/target/native" \
  -cp "$d/lite-tools/target/classes:$(cat "$d/lite-tools/target/classpath.txt")" de.prilevex.test.LiteTools "$@"
