#!/usr/bin/env python3
"""Copy each AAR's res/ so that aapt v1 with the API-29 framework-res.apk accepts it:
 - drop resource dirs qualified -vNN with NN > 29
 - drop android:X attributes / <attr name="android:X"/> / <item name="android:X"> unknown to API 29
usage: filter-res.py fw-attrs.txt AARS_DIR OUT_DIR
"""
import os, re, shutil, sys

attrs = set(open(sys.argv[1]).read().split())
src_root, out_root = sys.argv[2], sys.argv[3]
MAXV = 29
dropped = set()


def unknown(name):
    if name not in attrs:
        dropped.add(name)
        return True
    return False


ATTR_DECL = re.compile(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*(?:/>|>.*?</attr>)', re.S)
ITEM = re.compile(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</item>)', re.S)
XML_ATTR = re.compile(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"')
# references to framework attrs in values, e.g. ?android:attr/dialogCornerRadius
REF = re.compile(r'\?android:(?:attr/)?([A-Za-z0-9_]+)')


MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACROS = {}
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
SIMPLE_ATTR = re.compile(r'\s*<attr\s+name="([^"]+)"\s*/>')


def dedupe_styleable(m):
    seen = set()
    def one(a):
        if a.group(1) in seen:
            return ""
        seen.add(a.group(1))
        return a.group(0)
    return m.group(1) + SIMPLE_ATTR.sub(one, m.group(2)) + m.group(3)


def expand_macros(text):
    for _ in range(10):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: MACROS[m.group(1)], text)
        if new == text:
            break
        text = new
    return text


def filt(text, is_values):
    text = expand_macros(text)
    if is_values:
        text = MACRO_DEF.sub("", text)                       # aapt2-only <macro>: inlined above
        # aapt2 accepts a fraction in <dimen>; aapt v1 only as <item type="dimen">
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
        # aapt2 accepts a bare number in <dimen> (a layout weight); aapt v1 only as <item type="dimen" format="float">
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+)\s*</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', text)
        text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)  # aapt2-only <id name=.../>
        text = STYLEABLE.sub(dedupe_styleable, text)         # aapt v1 rejects an attr listed twice
        # aapt v1 rejects re-declaring a framework attr's format: <attr format="float" name="android:alpha"/>
        text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
        text = re.sub(r'<attr\s+(name="android:[^"]+")\s+format="[^"]*"', r'<attr \1', text)
        text = ATTR_DECL.sub(lambda m: "" if unknown(m.group(1)) else m.group(0), text)
        text = ITEM.sub(lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    else:
        text = text.replace('"@id/', '"@+id/')  # aapt v1 wants ids declared before use; aapt2 does not
        text = XML_ATTR.sub(lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    return text


for aar in sorted(os.listdir(src_root)):  # pass 1: collect aapt2 macros of all libraries
    v = os.path.join(src_root, aar, "res", "values")
    if os.path.isdir(v):
        for f in os.listdir(v):
            for m in MACRO_DEF.finditer(open(os.path.join(v, f), encoding="utf-8").read()):
                MACROS[m.group(1)] = m.group(2).strip()

for aar in sorted(os.listdir(src_root)):
    res = os.path.join(src_root, aar, "res")
    if not os.path.isdir(res):
        continue
    for d in sorted(os.listdir(res)):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > MAXV:
            continue
        for f in os.listdir(os.path.join(res, d)):
            s, o = os.path.join(res, d, f), os.path.join(out_root, aar, d, f)
            os.makedirs(os.path.dirname(o), exist_ok=True)
            if f.endswith(".xml"):
                t = open(s, encoding="utf-8").read()
                open(o, "w", encoding="utf-8").write(filt(t, d.startswith("values")))
            else:
                shutil.copyfile(s, o)
print("filter-res: dropped android attrs unknown to API %d: %s" % (MAXV, " ".join(sorted(dropped))))
