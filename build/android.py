#!/usr/bin/env python3
"""Android packaging for the Maven build (run by exec-maven-plugin in generate-sources).

1. Links the sources that build/excluded-sources.txt does not keep out into target/app-src.
   Puts the classes of every AAR (classes.jar, libs/*.jar) into target/classes, the test AARs' into
   target/test-aar-classes.
2. Packages src/main/res with the libraries' res/ through Debian's aapt 1 into target/resources.apk,
   keeping the ids of the committed R.java files, and writes the libraries' R classes to
   target/generated-sources/aapt.
3. Writes com/android/tools/test_config.properties, through which Robolectric finds the apk.
"""
import io, os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")


def unpack_classes(aar_dir, dest):
    os.makedirs(dest, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for member in jar.namelist():
                            if member.endswith((".class", ".kotlin_module")):
                                jar.extract(member, dest)


# Committed R classes: their ids are pinned through a generated public.xml.
COMMITTED_R = {
    "de.misavex.app": "src/main/java/de/misavex/app/R.java",
    "androidx.recyclerview": "src/main/java/androidx/recyclerview/R.java",
    "androidx.lifecycle.runtime": "src/main/java/androidx/lifecycle/runtime/R.java",
    "coil.base": "src/main/java/coil/base/R.java",
}
# aapt 1 insists that attr is type 0x01, but the committed ids have anim at 0x01 and attr at 0x04:
# they are pinned swapped, and swapped back in aapt's output.
SWAP = {0x01: 0x04, 0x04: 0x01}


def swap_id(value):
    if value >> 24 == 0x7F and (value >> 16) & 0xFF in SWAP:
        return (value & 0xFF00FFFF) | (SWAP[(value >> 16) & 0xFF] << 16)
    return value


def unpack_res(aar_dir, dest):
    """Each AAR's res/ into dest/<name>/res, rewritten where aapt 1 can't read it; returns packages."""
    packages = []
    shutil.rmtree(dest, ignore_errors=True)
    for name in sorted(os.listdir(aar_dir)):
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            entries = aar.namelist()
            manifest = aar.read("AndroidManifest.xml").decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in entries and aar.read("R.txt").strip():
                packages.append(package)
            res = [e for e in entries if e.startswith("res/") and not e.endswith("/")]
            if not res:
                continue
            root = os.path.join(dest, name[:-4])
            for entry in res:
                folder = entry.split("/")[1]
                version = re.search(r"-v(\d+)(-|$)", folder)
                if version and int(version.group(1)) >= 30:
                    continue
                aar.extract(entry, root)
    fix_library_res(dest)
    return packages


def fix_library_res(dest):
    macros = {}
    for folder, _, files in os.walk(dest):
        for f in files:
            if f.endswith(".xml") and "/values" in folder:
                text = open(os.path.join(folder, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    inline = 0
    for folder, _, files in os.walk(dest):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = orig = open(path, encoding="utf-8").read()
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            if "/values" in folder:
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r"<id name=", '<item type="id" name=', text)
                text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<item type="id" name="[^"]+")>\s*</id>', r"\1/>", text)
                text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_styleable, text, flags=re.S)
                text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
                if "<aapt:attr" in text:
                    text, n = extract_inline(path, text)
                    inline += n
            if text != orig:
                open(path, "w", encoding="utf-8").write(text)


def dedupe_styleable(match):
    seen = set()
    def one(m):
        tag = m.group(0)
        name = re.search(r'name="([^"]+)"', tag).group(1)
        if name in seen or name == "android:lStar":
            return ""
        seen.add(name)
        if name.startswith("android:"):
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
        return tag
    return re.sub(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", one, match.group(0), flags=re.S)


AAPT_NS = "{http://schemas.android.com/aapt}"
for prefix, uri in (("android", "http://schemas.android.com/apk/res/android"),
                    ("app", "http://schemas.android.com/apk/res-auto"),
                    ("aapt", "http://schemas.android.com/aapt")):
    ET.register_namespace(prefix, uri)


def extract_inline(path, text):
    """<aapt:attr name="x"><child/></aapt:attr> -> child in its own file, referenced by attribute x."""
    base = os.path.splitext(os.path.basename(path))[0]
    folder = os.path.dirname(path)
    root = ET.fromstring(text)
    count = [0]

    def walk(element):
        for child in list(element):
            walk(child)
            if child.tag != AAPT_NS + "attr":
                continue
            inner = child[0]
            count[0] += 1
            tag = inner.tag.split("}")[-1]
            kind = {"objectAnimator": "animator", "set": "animator", "animator": "animator",
                    "pathInterpolator": "interpolator"}.get(tag, "drawable")
            name = f"{base}__{count[0]}"
            out_dir = os.path.join(os.path.dirname(folder), kind + folder_qualifier(folder))
            os.makedirs(out_dir, exist_ok=True)
            ET.ElementTree(inner).write(os.path.join(out_dir, name + ".xml"), encoding="utf-8", xml_declaration=True)
            attr = child.get("name")
            if attr.startswith("android:"):
                attr = "{http://schemas.android.com/apk/res/android}" + attr[8:]
            element.set(attr, f"@{kind}/{name}")
            element.remove(child)

    walk(root)
    return ET.tostring(root, encoding="unicode"), count[0]


def folder_qualifier(folder):
    leaf = os.path.basename(folder)
    return leaf[leaf.index("-"):] if "-" in leaf else ""


def read_r(path):
    """(type, name, value) of each int in a committed R.java."""
    text = open(os.path.join(ROOT, path), encoding="utf-8").read()
    out = []
    for block in re.finditer(r"class (\w+) \{(.*?)\n\s*private \1\(\)", text, re.S):
        if block.group(1) == "styleable":
            continue
        for m in re.finditer(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", block.group(2)):
            out.append((block.group(1), m.group(1), int(m.group(2), 0)))
    return out


def write_pins(dest):
    """public.xml pinning every committed id (attr and anim swapped, see SWAP)."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(os.path.join(dest, "values"))
    public, ids = [], []
    for path in COMMITTED_R.values():
        for kind, name, value in read_r(path):
            name = name.replace("_", ".") if kind == "style" else name
            public.append(f'<public type="{kind}" name="{name}" id="0x{swap_id(value):08x}"/>')
            if kind == "id":
                ids.append(f'<item type="id" name="{name}"/>')
    # constraintlayout's styleables name two attrs that it never defines
    extra = ['<attr name="flow_horizontalSeparator" format="reference"/>',
             '<attr name="flow_verticalSeparator" format="reference"/>']
    with open(os.path.join(dest, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(public + ids + extra) + "\n</resources>\n")


def link_sources():
    """target/app-src: links to src/main/java's files, less those that build/excluded-sources.txt keeps out."""
    out = os.path.join(TARGET, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    with open(os.path.join(ROOT, "build", "excluded-sources.txt"), encoding="utf-8") as f:
        for line in f:
            if line.split("#")[0].strip():
                excluded.add(line.split()[0])
    src = os.path.join(ROOT, "src", "main", "java")
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), ROOT)
            if rel in excluded:
                continue
            link = os.path.join(out, os.path.relpath(os.path.join(folder, f), src))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.join(ROOT, rel), link)


def main():
    link_sources()
    unpack_classes(os.path.join(TARGET, "aar", "main"), os.path.join(TARGET, "classes"))
    unpack_classes(os.path.join(TARGET, "aar", "test"), os.path.join(TARGET, "test-aar-classes"))
    packages = unpack_res(os.path.join(TARGET, "aar", "main"), os.path.join(TARGET, "aar-res"))
    pin_res = os.path.join(TARGET, "pin-res")
    write_pins(pin_res)
    gen = os.path.join(TARGET, "aapt-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.apk")
    libs = sorted(os.listdir(os.path.join(TARGET, "aar-res")), key=lambda n: not n.startswith("material-"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", "/usr/share/android-framework-res/framework-res.apk",
           "-J", gen, "-F", apk, "--extra-packages", ":".join(packages),
           "-S", os.path.join(ROOT, "src/main/res"), "-S", pin_res]
    for lib in libs:
        cmd += ["-S", os.path.join(TARGET, "aar-res", lib, "res")]
    subprocess.run(cmd, check=True)
    swap_apk(apk)
    out = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(gen):
        for f in files:
            path = os.path.join(folder, f)
            package = os.path.relpath(folder, gen).replace(os.sep, ".")
            if package in COMMITTED_R:
                continue  # no R class stands twice
            text = re.sub(r"0x7f0([14])([0-9a-f]{4})\b",
                          lambda m: "0x7f0" + ("4" if m.group(1) == "1" else "1") + m.group(2), open(path).read())
            text = add_lstar(text)
            os.makedirs(os.path.join(out, os.path.relpath(folder, gen)), exist_ok=True)
            open(os.path.join(out, os.path.relpath(path, gen)), "w").write(text)
    config = os.path.join(TARGET, "classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
                "android_custom_package=de.misavex.app\n")


LSTAR = 0x01010647  # android:lStar (API 31): unknown to the framework-res that aapt links against


def add_lstar(text):
    """Puts android:lStar back into the styleables it was dropped from (ColorStateListItem)."""
    m = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not m:
        return text
    ids = [int(x, 0) for x in m.group(1).replace(",", " ").split()]
    at = sum(1 for i in ids if i < LSTAR)
    ids.insert(at, LSTAR)
    text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            "
                        + ", ".join(f"0x{i:08x}" for i in ids) + "\n        };")
    def shift(n):
        return f"ColorStateListItem_{n.group(1)} = {int(n.group(2)) + (int(n.group(2)) >= at)};"
    text = re.sub(r"ColorStateListItem_(\w+) = (\d+);", shift, text)
    return text.replace("public static final class styleable {",
                        f"public static final class styleable {{\n        public static final int ColorStateListItem_android_lStar = {at};", 1)


# ---- binary rewrite of attr <-> anim type ids in resources.arsc and compiled XML ----
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_value(buf, at):
    """Res_value at offset at: size u16, res0 u8, dataType u8, data u32."""
    if buf[at + 3] in REF_TYPES:
        struct.pack_into("<I", buf, at + 4, swap_id(struct.unpack_from("<I", buf, at + 4)[0]))


def swap_arsc(data):
    buf = bytearray(data)
    _, header_size, _ = struct.unpack_from("<HHI", buf, 0)
    pos = header_size
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200:
            swap_package(buf, pos, chead, csize)
        pos += csize
    return bytes(buf)


def swap_package(buf, start, head, size):
    type_strings = struct.unpack_from("<I", buf, start + 268)[0]
    pool = start + type_strings
    _, pool_head, _, count = struct.unpack_from("<HHII", buf, pool)
    offsets = pool + pool_head
    # type names: index = id - 1, so "attr" (0) and "anim" (3) trade places
    o0, o3 = struct.unpack_from("<I", buf, offsets)[0], struct.unpack_from("<I", buf, offsets + 12)[0]
    struct.pack_into("<I", buf, offsets, o3)
    struct.pack_into("<I", buf, offsets + 12, o0)
    pos = start + head
    groups = []
    while pos < start + size:
        ctype, chead, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype in (0x0201, 0x0202):
            tid = buf[pos + 8]
            buf[pos + 8] = SWAP.get(tid, tid)
            if ctype == 0x0201:
                swap_type(buf, pos, chead)
            else:
                groups.append([buf[pos + 8], pos, 0])
            groups[-1][2] = pos + csize
        pos += csize
    body = b"".join(bytes(buf[s:e]) for _, s, e in sorted(groups, key=lambda g: g[0]))
    first = groups[0][1]
    buf[first:first + len(body)] = body


def swap_type(buf, pos, head):
    count, entries_start = struct.unpack_from("<II", buf, pos + 12)
    for i in range(count):
        off = struct.unpack_from("<I", buf, pos + head + 4 * i)[0]
        if off == 0xFFFFFFFF:
            continue
        e = pos + entries_start + off
        esize, flags = struct.unpack_from("<HH", buf, e)
        if flags & 0x0001:  # map entry: parent, count, then (name, Res_value) pairs
            parent, n = struct.unpack_from("<II", buf, e + 8)
            struct.pack_into("<I", buf, e + 8, swap_id(parent))
            m = e + esize
            for _ in range(n):
                struct.pack_into("<I", buf, m, swap_id(struct.unpack_from("<I", buf, m)[0]))
                swap_value(buf, m + 4)
                m += 12
        else:
            swap_value(buf, e + esize)


def swap_xml(data):
    buf = bytearray(data)
    _, header_size, total = struct.unpack_from("<HHI", buf, 0)
    pos = header_size
    while pos < total:
        ctype, chead, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:  # resource map
            for at in range(pos + chead, pos + csize, 4):
                struct.pack_into("<I", buf, at, swap_id(struct.unpack_from("<I", buf, at)[0]))
        elif ctype == 0x0102:  # start element
            ext = pos + chead
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # CDATA
            swap_value(buf, pos + chead + 4)
        pos += csize
    return bytes(buf)


def swap_apk(apk):
    with zipfile.ZipFile(apk) as z:
        items = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in items:
            if info.filename == "resources.arsc":
                data = swap_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = swap_xml(data)
            z.writestr(info, data)


if __name__ == "__main__":
    main()
