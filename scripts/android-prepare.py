#!/usr/bin/env python3
"""Android pre-compile step, run by Maven (exec-maven-plugin, generate-sources phase).

1. Unpacks every AAR that maven-dependency-plugin:copy-dependencies put into
   target/aars/{main,test}/ (repository layout) into target/aars-unpacked/{main,test}/<groupId>__<artifactId>/.
2. Explodes each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or
   target/test-classes (test-only AARs), so kotlinc, javac, surefire and exec:java see them.
3. Runs Debian's aapt (v1) over src/main/res + the res/ of every main AAR (patched for aapt1 by
   aapt1-fixups.py) -> target/app.ap_ (binary resources + manifest, for Robolectric) and
   target/generated-sources/aapt/**/R.java for the app package and every library package.

4. Copies src/main/java into target/src-main, less the first-commit files that do not build yet: the
   list between the `not-building` markers in README.md (a path, a folder ending in /, or a glob).
   Both compilers read that copy.

Usage: android-prepare.py <basedir> <targetdir> <R package>
Env:   ANDROID_FRAMEWORK_RES (default /usr/share/android-framework-res/framework-res.apk)
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, rpkg = sys.argv[1:4]
framework = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
here = os.path.dirname(os.path.abspath(__file__))


def log(msg):
    print('[android-prepare] ' + msg, flush=True)


def find_aars(scope):
    root = os.path.join(target, 'aars', scope)
    out = []
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith('.aar'):
                # repository layout: <group path>/<artifactId>/<version>/<artifactId>-<version>.aar
                rel = os.path.relpath(d, root).split(os.sep)
                group, artifact = '.'.join(rel[:-2]), rel[-2]
                out.append((group + '__' + artifact, os.path.join(d, f)))
    return sorted(out)


def unpack(scope, classes_dir):
    libs = []
    for name, aar in find_aars(scope):
        dest = os.path.join(target, 'aars-unpacked', scope, name)
        stamp = os.path.join(dest, '.unpacked')
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            open(stamp, 'w').close()
        jars = [os.path.join(dest, 'classes.jar')]
        if os.path.isdir(os.path.join(dest, 'libs')):
            jars += [os.path.join(dest, 'libs', j) for j in sorted(os.listdir(os.path.join(dest, 'libs'))) if j.endswith('.jar')]
        for j in jars:
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                for e in z.infolist():
                    n = e.filename
                    # skip manifests/signatures, and module descriptors (a module-info.class in target/classes
                    # could make javac/surefire treat the output dir as a named module)
                    if (e.is_dir() or n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class')
                            or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', n)):
                        continue
                    z.extract(e, classes_dir)
        libs.append((name, dest))
    log('%s: %d AARs unpacked, classes -> %s' % (scope, len(libs), classes_dir))
    return libs


def manifest_package(d):
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1) if m else None


def copy_sources():
    import fnmatch
    readme = open(os.path.join(base, 'README.md'), encoding='utf-8').read()
    block = readme.split('<!-- not-building:start -->')[1].split('<!-- not-building:end -->')[0]
    pats = re.findall(r'^- `([^`]+)`', block, re.M)
    src, dst = os.path.join(base, 'src', 'main', 'java'), os.path.join(target, 'src-main')
    shutil.rmtree(dst, ignore_errors=True)
    left = 0
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src).replace(os.sep, '/')
            if any(rel.startswith(p) if p.endswith('/') else fnmatch.fnmatch(rel, p) for p in pats):
                left += 1
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(d, f), os.path.join(dst, rel))
    log('sources -> %s (%d first-commit files left out, listed in README.md)' % (dst, left))


copy_sources()
main_libs = unpack('main', os.path.join(target, 'classes'))
unpack('test', os.path.join(target, 'test-classes'))

# ---- resources -------------------------------------------------------------------------------
if shutil.which('aapt') is None or not os.path.exists(framework):
    sys.exit('aapt / framework-res.apk missing: run scripts/install-deps.sh (apt-get install aapt android-framework-res)')

gen = os.path.join(target, 'generated-sources', 'aapt')
reswork = os.path.join(target, 'aapt-res')
assets = os.path.join(target, 'aapt-assets')
for d in (gen, reswork, assets):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(gen)
os.makedirs(assets)

res_args = ['-S', os.path.join(base, 'src', 'main', 'res')]
extra = set()
if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
    shutil.copytree(os.path.join(base, 'src', 'main', 'assets'), assets, dirs_exist_ok=True)
for name, d in main_libs:
    res = os.path.join(d, 'res')
    if os.path.isdir(res) and os.listdir(res):
        shutil.copytree(res, os.path.join(reswork, name))
        res_args += ['-S', os.path.join(reswork, name)]
    if os.path.isdir(os.path.join(d, 'assets')):
        shutil.copytree(os.path.join(d, 'assets'), assets, dirs_exist_ok=True)
    rtxt = os.path.join(d, 'R.txt')
    pkg = manifest_package(d)
    if pkg and pkg != rpkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        extra.add(pkg)

os.makedirs(reswork, exist_ok=True)
subprocess.check_call([sys.executable, os.path.join(here, 'aapt1-fixups.py'), reswork, os.path.join(base, 'src', 'main', 'res')])
res_args += ['-S', os.path.join(reswork, 'zz_aapt1_ids')]

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '-I', framework] + res_args + [
       '-A', assets,
       '--custom-package', rpkg,
       '-J', gen,
       '--output-text-symbols', target,
       '-F', os.path.join(target, 'app.ap_')]
# NB: aapt's own --extra-packages would write the full R (2 MB) once per library package (41x here),
# costing ~11 s in aapt and ~15 s in javac; instead the library R classes are generated below from R.txt.
log('aapt: %d resource dirs, R for %s' % (len(res_args) // 2, rpkg))
with open(os.path.join(target, 'aapt-command.txt'), 'w') as f:
    f.write(' '.join(cmd) + '\n')
r = subprocess.run(cmd)
if r.returncode != 0:
    sys.exit('aapt failed (exit %d); full command in %s/aapt-command.txt' % (r.returncode, target))

# ---- library R classes: R.txt of the app (final ids) filtered by each library's own R.txt ----------
def read_rtxt(path):
    out = {}   # (type, name) -> (javatype, value)
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out

app_syms = read_rtxt(os.path.join(target, 'R.txt'))
lib_syms = {}
for name, d in main_libs:
    pkg = manifest_package(d)
    if pkg in extra:
        lib_syms.setdefault(pkg, set()).update(read_rtxt(os.path.join(d, 'R.txt')).keys())
missing = 0
for pkg, keys in sorted(lib_syms.items()):
    by_type = {}
    for k in sorted(keys):
        if k in app_syms:
            by_type.setdefault(k[0], []).append((k[1],) + app_syms[k])
        else:
            missing += 1
    pdir = os.path.join(gen, *pkg.split('.'))
    os.makedirs(pdir, exist_ok=True)
    with open(os.path.join(pdir, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* Generated by android-prepare.py from aapt R.txt. */\npackage %s;\n\npublic final class R {\n' % pkg)
        for t in sorted(by_type):
            f.write('  public static final class %s {\n' % t)
            for n, jt, v in by_type[t]:
                if jt == 'int[]':
                    v = v.strip()
                    f.write('    public static final int[] %s = %s;\n' % (n, v if v != '{  }' else '{}'))
                else:
                    f.write('    public static final int %s = %s;\n' % (n, v))
            f.write('  }\n')
        f.write('}\n')
log('wrote %s/app.ap_, R.java for %s and %d library packages under %s (%d library symbols not in app R.txt)'
    % (target, rpkg, len(lib_syms), gen, missing))
