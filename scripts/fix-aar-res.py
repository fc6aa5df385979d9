"""Rewrites an unpacked AAR's res so that Debian's aapt (v1) reads what aapt2 wrote:
<id name="x"/> becomes <item type="id" name="x"/>, an attr named twice in one declare-styleable
is kept once, android: attrs lose the format they may not redefine, and each @id/x that a file
names is declared. Called by link-resources.sh."""
import glob
import re
import sys

for path in glob.glob(sys.argv[1] + "/res/values*/*.xml"):
    with open(path, encoding="utf-8") as fh:
        text = fh.read()
    new = re.sub(r"<id name=", '<item type="id" name=', text)
    new = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", new)

    def dedupe(match):
        seen = set()

        def keep(attr):
            name = re.search(r'name="([^"]*)"', attr.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return attr.group(0)
        return re.sub(r"<attr [^>]*?/>|<attr [^>]*?>.*?</attr>", keep, match.group(0), flags=re.S)
    new = re.sub(r'(<attr )format="[^"]*" (name="android:)', r"\1\2", new)
    new = re.sub(r"<declare-styleable .*?</declare-styleable>", dedupe, new, flags=re.S)
    if new != text:
        with open(path, "w", encoding="utf-8") as fh:
            fh.write(new)

ids = set()
for path in glob.glob(sys.argv[1] + "/res/*/*.xml"):
    with open(path, encoding="utf-8") as fh:
        ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', fh.read()))
if ids:
    with open(sys.argv[1] + "/res/values/zz_referenced_ids.xml", "w", encoding="utf-8") as fh:
        fh.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
