#!/usr/bin/env python3
"""Recomputes out-of-build.txt, the list of source files (relative to src/main/java) that the build leaves out.
A line "path  # reason" keeps a file out on purpose (a second copy, say); this script never puts it back.

  python3 build-tools/outlist.py [--all] [--static]

Starts from the current list (--all: from an empty list), then repeats until `mvn compile` passes:
  1. a file leaves the build when it imports a project class that is declared in no built file, or uses a class
     of its own package that only left-out files declare (and so on, to a fixed point);
  2. `mvn compile` runs; every file that the compilers (kapt, kotlinc, javac) report an error in leaves the build.
--static stops after step 1. Files that no longer need to stay out are not put back: take them off by hand.
"""
import glob, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs', 'java')
LIST = os.path.join(ROOT, 'out-of-build.txt')
OWN = ('com.jalvator.', 'com.valvilio.', 'com.quatalor.', 'com.data.', 'com.domain.')
R_PACKAGES = {'com.jalvator'} | set(re.search(r'--extra-r-packages"/><arg value="([^"]*)"',
                                               open(os.path.join(ROOT, 'pom.xml')).read()).group(1).split(','))

DECL = re.compile(r'^[ \t]*(?:@\w+(?:\([^)]*\))?\s+)*(?:(?:public|private|protected|internal|abstract|final|open|data|sealed|'
                  r'static|inner|enum|annotation|value|inline|fun|strictfp|expect|actual)\s+)*'
                  r'(?:class|interface|object|enum|@interface|typealias|record)\s+([A-Za-z_]\w*)', re.M)
TOPFUN = re.compile(r'^(?:(?:public|internal|private|inline|suspend|operator|infix|tailrec|const|lateinit|@\w+)\s+)*'
                    r'(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?,* ]+\.)?([a-zA-Z_]\w*)', re.M)
IMPORT = re.compile(r'^import\s+(static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
PACKAGE = re.compile(r'^\s*package\s+([\w.]+)', re.M)
COMMENTS = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', re.S)


def read(path):
    return open(path, encoding='utf-8', errors='replace').read()


def index_sources():
    files = {}
    for base in (SRC, STUBS):
        for path in glob.glob(os.path.join(base, '**', '*.*'), recursive=True):
            if not path.endswith(('.java', '.kt')):
                continue
            text = read(path)
            code = COMMENTS.sub('', text)
            pkg = (PACKAGE.search(code) or [None, ''])[1]
            decls = set(DECL.findall(code))
            top = {m.group(1) for m in DECL.finditer(code) if not code[m.start():m.start(1)].startswith((' ', '\t'))}
            funs = set(TOPFUN.findall(code)) if path.endswith('.kt') else set()
            rel = os.path.relpath(path, SRC) if path.startswith(SRC) else None
            files[path] = dict(rel=rel, pkg=pkg, decls=decls, top=top, funs=funs, code=code,
                               imports=IMPORT.findall(code), tokens=set(re.findall(r'\b[A-Z]\w*\b', code)),
                               inline=set(re.findall(r'\b((?:com\.(?:jalvator|valvilio|quatalor|data|domain))(?:\.\w+)+)',
                                                     re.sub(r'(?m)^\s*(?:package|import)\s.*$', '', code))))
    return files


def library_classes():
    names = set()
    paths = []
    cp = os.path.join(ROOT, 'target', 'aars', 'kapt.classpath')
    if os.path.exists(cp):
        paths += open(cp).read().split(os.pathsep)
    paths += glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/*.jar'))
    for p in paths:
        if p.endswith('.jar') and os.path.exists(p):
            try:
                with zipfile.ZipFile(p) as z:
                    for n in z.namelist():
                        if n.endswith('.class'):
                            names.add(n[:-6].replace('/', '.').replace('$', '.'))
            except zipfile.BadZipFile:
                pass
    return names


def static_pass(files, out, libs):
    lib_packages = {c.rsplit('.', 1)[0] for c in libs}
    while True:
        built = {p: f for p, f in files.items() if f['rel'] not in out}
        classes, funs = set(), set()
        for f in built.values():
            classes |= {f['pkg'] + '.' + d for d in f['decls']}
            funs |= {f['pkg'] + '.' + d for d in f['funs']}
        classes |= {p + '.R' for p in R_PACKAGES}
        out_only = {}
        for p, f in files.items():
            if f['rel'] in out:
                # a nested class is reached through its outer one; Hilt_X and DaggerX are made again by kapt
                for d in f['top']:
                    if f['pkg'] + '.' + d not in classes and not d.startswith(('Hilt_', 'Dagger')):
                        out_only.setdefault(f['pkg'], set()).add(d)

        def known(fqn, static):
            parts = fqn.split('.')
            for i in range(len(parts), 0, -1):
                name = '.'.join(parts[:i])
                if name in classes or name in libs:
                    return True
            if fqn in funs:
                return True
            # classes kapt makes (DaggerX) and Kotlin file classes (ViewExtKt) have no declaration to find
            if parts[-1].startswith('Dagger') or parts[-1].endswith('Kt'):
                return True
            # a top-level function or property of a library (kotlinx.coroutines.launch)
            return not fqn.startswith(OWN) and fqn.rsplit('.', 1)[0] in lib_packages

        changed = False
        for p, f in built.items():
            if f['rel'] is None:
                continue
            bad = False
            for static, fqn, star in f['imports']:
                if star:
                    continue
                own = fqn.startswith(OWN) or '.' not in fqn or fqn.split('.')[0] not in (
                    'android', 'androidx', 'java', 'javax', 'kotlin', 'kotlinx', 'com', 'org', 'io', 'dagger', 'net',
                    'me', 'de', 'uk', 'fr', 'hu', 'rx', 'retrofit', 'retrofit2', 'okhttp3', 'okio', 'timber', 'butterknife',
                    'coil', 'dalvik')
                if not known(fqn, static) and (own or fqn.split('.')[0] not in ('java', 'javax', 'kotlin')):
                    bad = True
                    break
            imported = {fqn.rsplit('.', 1)[-1] for _, fqn, star in f['imports'] if not star}
            if not bad and (f['tokens'] - imported) & out_only.get(f['pkg'], set()):
                bad = True
            if not bad:
                for fqn in f['inline']:
                    if not known(fqn, False) and not fqn.rsplit('.', 1)[0] in {g['pkg'] for g in built.values()}:
                        bad = True
                        break
            if bad:
                out.add(f['rel'])
                changed = True
        if not changed:
            return


def load():
    kept, out = {}, set()
    if os.path.exists(LIST):
        for line in open(LIST):
            path, _, reason = line.partition('#')
            if path.strip():
                out.add(path.strip())
                if reason.strip():
                    kept[path.strip()] = reason.strip()
    return kept, out


def write(out, kept):
    with open(LIST, 'w') as fh:
        fh.write(''.join(r + ('  # ' + kept[r] if r in kept else '') + '\n' for r in sorted(out | set(kept))))


ERR = re.compile(r'(?:e: file://|\[ERROR\] |^e: )?(/\S+?\.(?:java|kt))(?::\[?(\d+)|:)')


def injection_sites(lines, files):
    """Hilt/Dagger graph errors name no source file: take out the class that asks for the missing binding."""
    by_class = {f['pkg'] + '.' + d: f['rel'] for f in files.values()
                if f['rel'] and '@HiltAndroidApp' not in f['code'] for d in f['decls']}
    bad = set()
    for i, line in enumerate(lines):
        if '[Dagger/' not in line and '[Hilt]' not in line:
            continue
        for follow in lines[i + 1:i + 12]:
            m = re.search(r'\] ([a-z][\w$]*\.[\w.$]+)', follow)
            parts = m.group(1).split('.') if m else []
            site = next(('.'.join(parts[:k]) for k in range(len(parts), 1, -1) if '.'.join(parts[:k]) in by_class), None)
            if site:
                bad.add(by_class[site])
                break
    return bad


def compile_errors(files):
    p = subprocess.run(['mvn', '-B', '-o', '-q', 'clean', 'compile'], cwd=ROOT, capture_output=True, text=True)
    log = p.stdout + p.stderr
    open(os.path.join(ROOT, 'target', 'outlist-last.log'), 'w').write(log)
    if p.returncode == 0:
        return set(), True
    src_in = os.path.join(ROOT, 'target', 'src-main') + os.sep
    bad, later = set(), set()
    lines = log.splitlines()
    for i, line in enumerate(lines):
        if 'ERROR' not in line and not line.startswith('e:') and 'error:' not in line:
            continue
        # a class that kapt did not generate because another error stopped it is no fault of its user
        follow = ' '.join(lines[i + 1:i + 4])
        target = later if re.search(r'symbol:\s+class (Hilt_|Dagger)', follow) else bad
        for m in re.finditer(r'(/[\w./$-]+\.(?:java|kt))', line):
            path = '/' + m.group(1).lstrip('/')
            if path.startswith(src_in):
                target.add(os.path.relpath(path, src_in))
            elif '/kaptStubs/' in path:
                rel = path.split('/kaptStubs/', 1)[1].split('/', 1)[1]
                for ext in ('.java', '.kt'):
                    cand = rel[:-5] + ext
                    if os.path.exists(os.path.join(SRC, cand)):
                        target.add(cand)
    return (bad or later or injection_sites(lines, files)), False


def main():
    kept, out = load()
    out = set(kept) if '--all' in sys.argv else out
    files = index_sources()
    libs = library_classes()
    while True:
        static_pass(files, out, libs)
        write(out, kept)
        print('out of the build: %d of %d files' % (len(out), sum(1 for f in files.values() if f['rel'])), flush=True)
        if '--static' in sys.argv:
            return
        bad, ok = compile_errors(files)
        bad -= out
        if ok:
            return
        if not bad:
            sys.exit('compile fails without a file to take out: see target/outlist-last.log')
        print('compile errors in %d files: %s' % (len(bad), ' '.join(sorted(bad))), flush=True)
        out |= bad


main()
