#!/usr/bin/env python3
# Android build steps that Maven can't do, run by pom.xml at generate-sources (argument: the local
# Maven repository): unpack the AARs into the class folders, rewrite their res/ for aapt v1, link
# all resources with aapt v1 against Debian's framework-res.apk, write one R class per library
# package and Robolectric's test_config.properties. See BUILD-NOTES.md for why each step exists.
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
T = os.path.join(ROOT, 'target')
FW = '/usr/share/android-framework-res/framework-res.apk'
ALL = os.path.join(sys.argv[1], 'org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
APP = 'com.example.shiftalarm'


def unpack(aar, classes):
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
    zipfile.ZipFile(aar).extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes)
    return out


def rewrite_res(src, dst, macros):
    for d, _, files in os.walk(src):
        for f in files:
            p = os.path.join(d, f)
            q = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(p, q)
                continue
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], s)
            if os.path.basename(d).startswith('values'):
                s = re.sub(r'<macro name="\w+">[^<]*</macro>', '', s)
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
                s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
            else:
                s = s.replace('"@id/', '"@+id/')
            open(q, 'w', encoding='utf-8').write(s)


def android_extra():
    """A package "android" holding the public API 35 resources that framework-res.apk (API 29) lacks."""
    have = set(t + '/' + n for t, n in re.findall(r'spec resource 0x\w+ android:\^?(\w+?)(?:-private)?/(\w+):',
                          subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout))
    values = {'bool': 'false', 'color': '#00000000', 'dimen': '0dp', 'integer': '0', 'string': ''}
    defs, pubs = [], []
    for t in ['attr', 'bool', 'color', 'dimen', 'id', 'integer', 'string']:
        jp = subprocess.run(['javap', '-constants', '-cp', ALL, 'android.R$' + t], capture_output=True, text=True).stdout
        for name, rid in re.findall(r'public static final int (\w+) = (\d+);', jp):
            if t + '/' + name in have:
                continue
            if t == 'attr':
                defs.append('<attr name="%s"/>' % name)
            elif t == 'id':
                defs.append('<item type="id" name="%s"/>' % name)
            else:
                defs.append('<%s name="%s">%s</%s>' % (t, name, values[t], t))
            pubs.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, int(rid)))
    d = os.path.join(T, 'android-extra')
    os.makedirs(os.path.join(d, 'res', 'values'), exist_ok=True)
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>\n')
    open(os.path.join(d, 'res', 'values', 'values.xml'), 'w').write(
        '<resources>\n' + '\n'.join(defs + pubs) + '\n</resources>\n')
    apk = os.path.join(T, 'android-extra.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'),
                    '-S', os.path.join(d, 'res'), '-I', FW, '-F', apk], check=True)
    return apk


def symbols(path):
    """R.txt lines as {(type, name): (javatype, value)}."""
    out = {}
    for line in open(path, encoding='utf-8'):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


def write_r(package, lib, final):
    types = {}
    for (t, name), (jt, _) in lib.items():
        if (t, name) in final:
            types.setdefault(t, []).append('    public static %s %s = %s;' % (jt, name, final[(t, name)][1]))
    body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(sorted(v))) for t, v in sorted(types.items()))
    d = os.path.join(T, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def main():
    for d in ['aar', 'aar-res', 'android-extra', 'generated-sources/r', 'aapt-r']:
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    main_aars = sorted(glob.glob(os.path.join(T, 'aars', 'main', '*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    libs = [unpack(a, os.path.join(T, 'classes')) for a in main_aars]
    for a in glob.glob(os.path.join(T, 'aars', 'test', '*.aar')):
        if os.path.basename(a) not in names:
            unpack(a, os.path.join(T, 'test-classes'))
    macros = {}
    for lib in libs:
        for p in glob.glob(os.path.join(lib, 'res', 'values*', '*.xml')):
            macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(p, encoding='utf-8').read()))
    res = []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            dst = os.path.join(T, 'aar-res', os.path.basename(lib))
            rewrite_res(os.path.join(lib, 'res'), dst, macros)
            res += ['-S', dst]
    os.makedirs(os.path.join(T, 'aapt-r'))
    link = subprocess.run(['aapt', 'package', '-f', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
                    '-S', os.path.join(ROOT, 'src/main/res')] + res +
                   ['-I', FW, '-I', android_extra(), '-A', os.path.join(ROOT, 'src/main/assets'),
                    '-F', os.path.join(T, 'resources.ap_'), '-J', os.path.join(T, 'aapt-r'),
                    '--output-text-symbols', T], capture_output=True, text=True)
    if link.returncode:
        sys.exit(link.stderr)
    final = symbols(os.path.join(T, 'R.txt'))
    for lib in libs:
        txt = os.path.join(lib, 'R.txt')
        package = re.search(r'package="([\w.]+)"', open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
        if os.path.exists(txt) and os.path.getsize(txt) and package != APP:
            write_r(package, symbols(txt), final)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (os.path.join(ROOT, 'src/main/AndroidManifest.xml'), os.path.join(T, 'resources.ap_'), APP))


main()
