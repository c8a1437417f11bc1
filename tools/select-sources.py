#!/usr/bin/env python3
"""Lays out target/app-src: every file of src/main/java (hard links) but those that sources-out.txt names.

sources-out.txt lists, one path a line (relative to the project root), the first-commit files that are not in
the build yet; '#' starts a comment. A listed path that no longer exists is an error, so the list only shrinks.
"""
import os, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, "src", "main", "java")
out = os.path.join(root, "target", "app-src")
listed = set()
with open(os.path.join(root, "sources-out.txt")) as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            listed.add(line)
missing = [p for p in listed if not os.path.exists(os.path.join(root, p))]
if missing:
    sys.exit("sources-out.txt names files that do not exist: " + ", ".join(sorted(missing)[:10]))
shutil.rmtree(out, ignore_errors=True)
n = 0
for d, _, files in os.walk(src):
    for name in files:
        path = os.path.join(d, name)
        rel = os.path.relpath(path, root)
        if rel in listed:
            continue
        dest = os.path.join(out, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.link(path, dest)
        n += 1
print(f"select-sources: {n} files in the build, {len(listed)} out")
