#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources); argument: the target folder.

1. Puts the classes of every AAR on the class path: classes.jar and libs/*.jar of the runtime AARs
   go to target/classes, those of test-only AARs to target/test-classes.
2. Makes R for the app and for every package the sources or the AARs name, with Debian's aapt,
   and the resource apk that Robolectric loads; ids that the first commit's R$T classes hold are
   pinned by src/main/res/values/public.xml. A nested R.T is dropped where a file P/R$T.java stands.
3. Copies the sources that are in the build (src/main/java less build-excluded.txt, and stubs/)
   to target/included-src, beside the generated R, where Kotlin and javac read them.
4. Writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "pdf.document.scanner"


def aar_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def extract_jar(jar_file, out_dir):
    with zipfile.ZipFile(jar_file) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                continue
            dest = os.path.join(out_dir, entry)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with jar.open(entry) as src, open(dest, "wb") as dst:
                shutil.copyfileobj(src, dst)


def rewrite_res(res_dir):
    for folder, _, files in os.walk(res_dir):
        values = os.path.basename(folder).startswith("values")
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            new = text
            if values:
                new = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', new)
                new = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                             lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack_aars():
    runtime = aar_list("aars-runtime.txt")
    test_only = [a for a in aar_list("aars-test.txt") if a not in runtime]
    res_dirs, packages = [], []
    stamp_dir = os.path.join(TARGET, "aars")
    for aar, out in [(a, "classes") for a in runtime] + [(a, "test-classes") for a in test_only]:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(stamp_dir, name)
        if not os.path.exists(os.path.join(dest, ".done")):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            if os.path.isdir(os.path.join(dest, "res")):
                rewrite_res(os.path.join(dest, "res"))
            open(os.path.join(dest, ".done"), "w").close()
        class_dir = os.path.join(TARGET, out)
        marker = os.path.join(class_dir, ".aar-" + name)
        if not os.path.exists(marker):
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    extract_jar(jar, class_dir)
            open(marker, "w").close()
        if out == "classes":
            res = os.path.join(dest, "res")
            if os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
            m = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages


def excluded():
    path = os.path.join(ROOT, "build-excluded.txt")
    names = set()
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.strip()
            if line and not line.startswith("#"):
                names.add(line)
    return names


def source_files(base):
    for folder, _, files in os.walk(base):
        for f in files:
            if f.endswith((".java", ".kt")):
                yield os.path.relpath(os.path.join(folder, f), base)


def copy_included():
    out = os.path.join(TARGET, "included-src")
    shutil.rmtree(out, ignore_errors=True)
    skip = excluded()
    included = []
    for base, is_src in ((SRC, True), (STUBS, False)):
        if not os.path.isdir(base):
            continue
        for rel in source_files(base):
            if is_src and rel in skip:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(os.path.join(base, rel), dest)
            included.append(rel)
    return included


def r_packages():
    found = set()
    pattern = re.compile(r"\b([a-z][a-z0-9_]*(?:\.[a-z][a-z0-9_]*)+)\.R(?:\$[a-z]+|\.[a-z]+\.|;|\s|$)")
    for rel in source_files(SRC):
        for m in pattern.finditer(open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()):
            found.add(m.group(1))
    return found


def defined_names(res_dirs):
    """Names of each type that a res folder defines (values entries, files); an id that only a
    layout's @+id makes does not count for public.xml."""
    names = {"id": set(), "dimen": set(), "drawable": set(), "string": set()}
    for res in res_dirs:
        for folder, _, files in os.walk(res):
            kind = os.path.basename(folder).split("-")[0]
            for f in files:
                if kind == "drawable":
                    names["drawable"].add(f.split(".")[0])
                if not f.endswith(".xml"):
                    continue
                text = open(os.path.join(folder, f), encoding="utf-8", errors="replace").read()
                for tag, name in re.findall(r"<(dimen|string|drawable)\s+name=\"(\w+)\"", text):
                    names[tag].add(name)
                for attrs in re.findall(r"<item\s([^>]*)>", text):
                    t = re.search(r'type="(\w+)"', attrs)
                    n = re.search(r'name="(\w+)"', attrs)
                    if t and n and t.group(1) in names:
                        names[t.group(1)].add(n.group(1))
    return names


def pinned_placeholders(res_dirs):
    """aapt needs a definition for each name that public.xml pins: names that no res folder
    defines yet get a placeholder in target/pinned-res."""
    out = os.path.join(TARGET, "pinned-res")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "values"))
    public = open(os.path.join(APP_RES, "values", "public.xml"), encoding="utf-8").read()
    have = defined_names([APP_RES] + res_dirs)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for t, name in re.findall(r'<public type="(\w+)" name="(\w+)"', public):
        if name in have[t]:
            continue
        lines.append({"id": '<item type="id" name="%s"/>',
                      "dimen": '<dimen name="%s">0dp</dimen>',
                      "drawable": '<drawable name="%s">#00000000</drawable>',
                      "string": '<string name="%s"></string>'}[t] % name)
    lines.append("</resources>")
    open(os.path.join(out, "values", "pinned.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
    return out


def make_r(res_dirs, packages, included):
    gen = os.path.join(TARGET, "included-src")
    extra = sorted((set(packages) | r_packages()) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", APP_RES]
    for r in res_dirs + [pinned_placeholders(res_dirs)]:
        cmd += ["-S", r]
    assets = os.path.join(os.path.dirname(APP_RES), "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(extra), "-J", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # A first-commit top-level class P.R$T has the binary name of the nested P.R.T: keep the former.
    flat = {}
    for rel in included:
        m = re.match(r"(.*)/R\$([a-z]+)\.java$", rel)
        if m:
            flat.setdefault(m.group(1), set()).add(m.group(2))
    for pkg_dir, types in flat.items():
        path = os.path.join(gen, pkg_dir, "R.java")
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read()
        for t in types:
            text = re.sub(r"    public static final class %s \{.*?\n    \}\n" % t, "", text, flags=re.S)
        open(path, "w", encoding="utf-8").write(text)


def test_config():
    out = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    res_dirs, packages = unpack_aars()
    included = copy_included()
    make_r(res_dirs, packages, included)
    test_config()
