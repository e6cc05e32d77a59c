#!/usr/bin/env python3
"""Make AARs usable by a Maven build and compile the app's resources with Debian's aapt (v1).

Usage: aar-prep.py <aars-dir> <exploded-dir> <classes-dir> <test-classes-dir>
                   <manifest> <app-res-dir> <framework-res.apk> <gen-dir> <out-apk>
<aars-dir>/<scope>/*.aar were copied there by maven-dependency-plugin (useSubDirectoryPerScope).
1. each AAR is unzipped to <exploded-dir>/<scope>/<name>/
2. its classes.jar and libs/*.jar are unzipped into <classes-dir> (scopes compile, runtime,
   provided) or <test-classes-dir> (scope test), which are on Maven's class paths
3. app res/ and all AAR res/ are compiled together by aapt: R.java for the app package and
   for every library package (--extra-packages), and a resources apk for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

(aars_src, aars_dir, classes_dir, test_classes_dir,
 manifest, app_res, framework, gen_dir, out_apk) = sys.argv[1:10]

shutil.rmtree(aars_dir, ignore_errors=True)
for scope in sorted(os.listdir(aars_src)):
    for f in sorted(os.listdir(os.path.join(aars_src, scope))):
        if not f.endswith(".aar"):
            continue
        dest = os.path.join(aars_dir, scope, f[:-4])
        with zipfile.ZipFile(os.path.join(aars_src, scope, f)) as z:
            z.extractall(dest)
        target = test_classes_dir if scope == "test" else classes_dir
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(target)

# --- aapt2-era library resources -> what aapt v1 (Debian) + API-29 framework-res accept ---
# android attrs newer than API 29's framework-res.apk: drop their declarations and uses.
UNKNOWN_ANDROID_ATTRS = ["lStar"]
RE_UNKNOWN_DECL = re.compile(r'<attr\s+name="android:(%s)"\s*/>' % "|".join(UNKNOWN_ANDROID_ATTRS))
RE_UNKNOWN_USE = re.compile(r'\s+android:(%s)="[^"]*"' % "|".join(UNKNOWN_ANDROID_ATTRS))
# <id name="x"/> (aapt2 only) -> <item type="id" name="x"/>
RE_ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
# <attr format="float" name="android:alpha"/>: aapt v1 says "already defined"; drop the format
RE_ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"')
RE_ANDROID_ATTR_FORMAT2 = re.compile(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"')
# <macro name="m">value</macro> (aapt2 only): inline value where @macro/m is used, drop the tag
RE_MACRO = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>([^<]*)</macro>')

# styleables that declared android:lStar: their R arrays get it back after aapt (see restore_lstar)
LSTAR_STYLEABLES = set()
LSTAR_ID = 0x01010647  # android.R.attr.lStar in the SDK that Robolectric runs
RE_STYLEABLE = re.compile(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', re.S)

MAX_API = 29  # API level of /usr/share/android-framework-res/framework-res.apk
RE_API_QUALIFIER = re.compile(r'-v(\d+)(?:-|$)')

def fix_library_res(res_dir):
    # res/<type>-vNN for NN > 29 refer to framework resources API 29 lacks: leave them out
    for d in os.listdir(res_dir):
        m = RE_API_QUALIFIER.search(d)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(os.path.join(res_dir, d))
    files = []
    for root, _, names in os.walk(res_dir):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    macros = {}
    texts = {}
    for p in files:
        with open(p, encoding="utf-8") as fh:
            texts[p] = fh.read()
        for m in RE_MACRO.finditer(texts[p]):
            macros[m.group(1)] = m.group(2).strip()
    for _ in range(5):  # macros may refer to macros
        for k, v in macros.items():
            if v.startswith("@macro/"):
                macros[k] = macros.get(v[len("@macro/"):], v)
    changed = 0
    for p, s in texts.items():
        LSTAR_STYLEABLES.update(m.group(1) for m in RE_STYLEABLE.finditer(s) if "android:lStar" in m.group(2))
        t = RE_UNKNOWN_USE.sub("", RE_UNKNOWN_DECL.sub("", s))
        t = RE_ID_TAG.sub(r'<item type="id" name="\1"/>', t)
        t = RE_ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"', t)
        t = RE_ANDROID_ATTR_FORMAT2.sub(r'<attr name="\1"', t)
        # <dimen name="x">30%</dimen>: aapt v1 allows fractions only via <item format="fraction">
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if os.path.basename(os.path.dirname(p)).split("-")[0] in ("layout", "menu", "xml", "navigation"):
            t = t.replace('="@id/', '="@+id/')  # aapt v1 wants ids declared before use
        if macros:
            t = RE_MACRO.sub("", t)
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if t != s:
            changed += 1
            with open(p, "w", encoding="utf-8") as fh:
                fh.write(t)
    return changed

def restore_lstar(r_java):
    """Code compiled against the real R reads <Styleable>_android_lStar (androidx.core's
    ColorStateList inflater): put the attribute back into each such array, in id order."""
    with open(r_java, encoding="utf-8") as fh:
        text = fh.read()
    for name in LSTAR_STYLEABLES:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(name), text)
        if not m or "%s_android_lStar" % name in text:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        idx = sum(1 for i in ids if i < LSTAR_ID)
        ids.insert(idx, LSTAR_ID)
        array = m.group(1) + "\n            " + ", ".join("0x%08x" % i for i in ids) + "\n        " + m.group(3)
        text = text[:m.start()] + array + "\n        public static final int %s_android_lStar = %d;" % (name, idx) + text[m.end():]
        text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(name),
                      lambda f: f.group(1) + str(int(f.group(2)) + (1 if int(f.group(2)) >= idx and not f.group(0).startswith("public static final int %s_android_lStar" % name) else 0)) + ";", text)
    with open(r_java, "w", encoding="utf-8") as fh:
        fh.write(text)

libs = []  # (package, res_dir)

for root, dirs, files in os.walk(aars_dir):
    if os.path.relpath(root, aars_dir).split(os.sep)[0] == "test":
        dirs[:] = []
        continue
    if "AndroidManifest.xml" in files and root != aars_dir:
        with open(os.path.join(root, "AndroidManifest.xml"), encoding="utf-8") as fh:
            m = re.search(r'\bpackage\s*=\s*"([^"]+)"', fh.read())
        if not m:
            continue
        res = os.path.join(root, "res")
        has_res = os.path.isdir(res) and any(os.scandir(res))
        libs.append((m.group(1), res if has_res else None))
        dirs[:] = []  # do not descend into an AAR

libs.sort()
pkgs = sorted({p for p, _ in libs})
res_dirs = [r for _, r in libs if r]
fixed = sum(fix_library_res(r) for r in res_dirs)
print("[aar-prep] rewrote %d library resource files for aapt v1" % fixed)

os.makedirs(gen_dir, exist_ok=True)
os.makedirs(os.path.dirname(os.path.abspath(out_apk)), exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", manifest, "-I", framework, "-S", app_res]
for r in res_dirs:
    cmd += ["-S", r]
cmd += ["-J", gen_dir, "-F", out_apk]
if pkgs:
    cmd += ["--extra-packages", ":".join(pkgs)]
print("[aar-prep] %d AARs, %d with res, running aapt" % (len(libs), len(res_dirs)))
r = subprocess.run(cmd)
if r.returncode != 0:
    print("[aar-prep] aapt failed: " + " ".join(cmd), file=sys.stderr)
    sys.exit(r.returncode)
for root, _, names in os.walk(gen_dir):
    if "R.java" in names:
        restore_lstar(os.path.join(root, "R.java"))
