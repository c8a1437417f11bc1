#!/bin/bash
# Brings files into the build: compile; move each file with a compile error onto sources-out.txt; repeat until green.
# usage: bash tools/iterate.sh [max-rounds]   (from the project root; delete the lines of the files to try from sources-out.txt first)
max=${1:-30}
for i in $(seq 1 $max); do
  mvn -B -q -o compile > target-iter.log 2>&1 && { echo "round $i: green"; rm -f target-iter.log; exit 0; }
  grep -oE '^\[ERROR\] (file://)?[^ :]*/target/app-src/[^:]+\.(kt|java)' target-iter.log | sed -E 's#.*/target/app-src/#src/main/java/#' | sort -u > /tmp/iter-bad.$$
  n=$(wc -l < /tmp/iter-bad.$$)
  if [ "$n" = 0 ]; then echo "round $i: failed without file errors"; grep ERROR target-iter.log | head -20; exit 1; fi
  cat /tmp/iter-bad.$$ >> sources-out.txt
  sort -u -o sources-out.txt sources-out.txt
  echo "round $i: $n files out, total $(grep -c . sources-out.txt)"
done
