#!/usr/bin/env python3
"""Android steps of the Maven build (run by maven-antrun-plugin in generate-sources).

0. Copies the sources that are built to target/src-main: src/main/java less the files out-of-build.txt names,
   and the stand-ins of stubs/java.
1. Unzips every AAR that maven-dependency-plugin copied to <aars>/main and <aars>/test; their classes.jar and
   libs/*.jar go into target/classes (test AARs: target/test-classes), where kotlinc, javac and surefire see them.
2. Mends the AARs' resources so that Debian's aapt (v1) links them: <id name/>, styleable attrs with a format,
   forward "@id/" references, <macro> values, percent dimens and unitless dimens (as floats).
3. Builds the framework shim (src/aapt-shim: public framework resources newer than framework-res.apk), then runs
   aapt on the app's manifest and res with every AAR's res: R.java for the app package and the resource apk that
   Robolectric loads.
4. Writes a small R class for every other package that code imports R from (each AAR's package, and the extra
   packages named on the command line); its inner classes extend the app's R, so every id has one value.
5. Writes the class paths that kapt uses (the compile class path without target/classes, plus every AAR jar).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

def arg(name):
    return sys.argv[sys.argv.index('--' + name) + 1]

build, basedir = arg('build'), arg('basedir')
aars, classes, test_classes = arg('aars'), arg('classes'), arg('test-classes')
r_out, aapt_out, app_pkg = arg('r-out'), arg('aapt-out'), arg('package')
framework = arg('framework')
extra_pkgs = [p for p in arg('extra-r-packages').split(',') if p]


def sync_sources(dest):
    out = {l.split('#')[0].strip() for l in open(os.path.join(basedir, 'out-of-build.txt'))} - {''}
    wanted = {}
    for base, skip in ((os.path.join(basedir, 'src/main/java'), out), (os.path.join(basedir, 'stubs/java'), set())):
        for dirpath, _, names in os.walk(base):
            for n in names:
                rel = os.path.relpath(os.path.join(dirpath, n), base)
                if rel not in skip:
                    wanted[rel] = os.path.join(dirpath, n)
    for dirpath, _, names in os.walk(dest):
        for n in names:
            if os.path.relpath(os.path.join(dirpath, n), dest) not in wanted:
                os.remove(os.path.join(dirpath, n))
    for rel, src in wanted.items():
        target = os.path.join(dest, rel)
        if not os.path.exists(target) or os.path.getmtime(target) != os.path.getmtime(src):
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(src, target)


def unzip_aars(kind, dest):
    jars = []
    for aar in sorted(glob.glob(os.path.join(aars, kind, '*.aar'))):
        out = os.path.join(aars, 'x', os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + sorted(glob.glob(os.path.join(out, 'libs', '*.jar'))):
            if not os.path.exists(jar):
                continue
            jars.append(jar)
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n != 'META-INF/MANIFEST.MF' and not n.endswith('/'):
                        z.extract(n, dest)
    return jars


def fix_resources(res_dirs):
    macros = {}
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2)
    macro_ref = re.compile(r'@macro/(\w+)')
    def expand(m):
        v = macros[m.group(1)]
        return macro_ref.sub(expand, v)
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            new = text
            if os.path.basename(os.path.dirname(f)).startswith('values'):
                new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
                new = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', new)
                new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', new)
                new = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                             r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
                new = re.sub(r'<dimen name="([^"]+)">([-\d.]+)</dimen>',
                             r'<item type="dimen" format="float" name="\1">\2</item>', new)
            else:
                new = new.replace('"@id/', '"@+id/')
            new = macro_ref.sub(expand, new)
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)


def aapt(args):
    p = subprocess.run(['aapt'] + args, capture_output=True, text=True)
    noise = ('entry count inconsistent', 'nothing matches overlay', 'has no default translation', 'Package not found for resource', 'ResourceType W', 'No known package when getting name')
    for line in (p.stdout + p.stderr).splitlines():
        if line.strip() and not any(n in line for n in noise):
            print(line)
    if p.returncode:
        sys.exit('aapt failed')


def write_r_stubs(packages):
    app_r = os.path.join(r_out, *app_pkg.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read().replace('public static final class', 'public static class')
    open(app_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    stub_root = os.path.join(build, 'generated-sources', 'r-stubs')
    shutil.rmtree(stub_root, ignore_errors=True)
    for pkg in sorted(set(packages) - {app_pkg}):
        d = os.path.join(stub_root, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, app_pkg, k) for k in kinds)
        open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def main():
    sync_sources(arg('src-in'))
    shutil.rmtree(os.path.join(aars, 'x'), ignore_errors=True)
    main_jars = unzip_aars('main', classes)
    test_jars = unzip_aars('test', test_classes)
    main_aars = [os.path.join(aars, 'x', os.path.basename(a)[:-4]) for a in sorted(glob.glob(os.path.join(aars, 'main', '*.aar')))]
    # The old support library (com.android.support, which libraries built on it call) brings only its classes: its
    # resources are AndroidX core's under the same names, and its R reaches them through the app's R.
    res_dirs = [os.path.join(a, 'res') for a in main_aars if os.path.isdir(os.path.join(a, 'res'))
                and not os.path.basename(a).startswith('com.android.support.')]
    fix_resources(res_dirs)
    os.makedirs(aapt_out, exist_ok=True)
    shim = os.path.join(aapt_out, 'framework-shim.apk')
    aapt(['package', '-f', '-x', '-M', os.path.join(basedir, 'src/aapt-shim/AndroidManifest.xml'),
          '-S', os.path.join(basedir, 'src/aapt-shim/res'), '-I', framework, '-F', shim])
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(basedir, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(basedir, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(os.path.join(basedir, 'src/main/assets')):
        cmd += ['-A', os.path.join(basedir, 'src/main/assets')]
    cmd += ['-I', framework, '-I', shim, '-J', r_out, '-F', os.path.join(aapt_out, 'resources.ap_')]
    aapt(cmd)
    packages = list(extra_pkgs)
    for a in main_aars:
        if os.path.exists(os.path.join(a, 'classes.jar')):
            m = re.search(r'<manifest[^>]*?package="([^"]+)"', open(os.path.join(a, 'AndroidManifest.xml'), encoding='utf-8').read(), re.S)
            if m:
                packages.append(m.group(1))
    write_r_stubs(packages)
    sep = os.pathsep
    cp = [p for p in arg('classpath').split(sep) if p and os.path.abspath(p) != os.path.abspath(classes)]
    open(os.path.join(aars, 'kapt.classpath'), 'w').write(sep.join(cp + main_jars))
    tcp = [p for p in arg('test-classpath').split(sep)
           if p and os.path.abspath(p) not in (os.path.abspath(classes), os.path.abspath(test_classes))]
    open(os.path.join(aars, 'kapt.test.classpath'), 'w').write(sep.join(tcp + main_jars + test_jars + [classes]))


main()
