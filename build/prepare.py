#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR that target/aar-files holds: its classes go to target/classes (test AARs to
   target/test-classes), its res/ is made readable for Debian's aapt v1.
2. Copies src/main/java, less the paths in build/excluded.txt, to target/included-src: the one source
   root that both kotlinc and javac compile.
3. Runs aapt over src/main/res and the libraries' res: R for the app package and the packages the code
   imports R from, each library's R with its own symbols, and the resource APK Robolectric loads.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.environ.get('BUILD_DIR') or os.path.join(ROOT, 'target')
EXCLUDED = os.environ.get('EXCLUDED_LIST') or os.path.join(ROOT, 'build', 'excluded.txt')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.garrivik.milestone'
EXTRA_PACKAGES = ['res', 'app.res', 'resources']


def sh(*args, **kw):
    subprocess.run(args, check=True, **kw)


def unpack_aars():
    """Unpacks AARs once per set of files; returns [(name, dir)] of those with resources."""
    libs = []
    keep = {}
    for scope, classes in (('aar-files', 'classes'), ('aar-test-files', 'test-classes')):
        src = os.path.join(TARGET, scope)
        if not os.path.isdir(src):
            continue
        for name in sorted(os.listdir(src)):
            if not name.endswith('.aar'):
                continue
            out = os.path.join(TARGET, 'aar', name[:-4])
            stamp = os.path.join(out, '.unpacked')
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                with zipfile.ZipFile(os.path.join(src, name)) as z:
                    z.extractall(out)
                jars = [os.path.join(out, 'classes.jar')]
                libdir = os.path.join(out, 'libs')
                if os.path.isdir(libdir):
                    jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
                dest = os.path.join(TARGET, classes)
                members = []
                for jar in jars:
                    if os.path.exists(jar):
                        with zipfile.ZipFile(jar) as z:
                            for member in z.namelist():
                                if member.endswith('module-info.class') or member == 'META-INF/MANIFEST.MF':
                                    continue
                                z.extract(member, dest)
                                members.append(member)
                with open(os.path.join(out, '.files'), 'w') as f:
                    f.write('\n'.join(members))
                fix_library_res(os.path.join(out, 'res'))
                open(stamp, 'w').close()
            keep.setdefault(classes, set()).update(open(os.path.join(out, '.files')).read().split('\n'))
            if scope == 'aar-files' and os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
                libs.append((name[:-4], out))
    # Classes compiled by an earlier build are removed, so that a file out of the build is never
    # satisfied by a stale class of its own.
    for classes, names in keep.items():
        root = os.path.join(TARGET, classes)
        for d, _, files in os.walk(root):
            for f in files:
                if os.path.relpath(os.path.join(d, f), root) not in names:
                    os.remove(os.path.join(d, f))
    return libs


QUALIFIER_API = re.compile(r'-v(\d+)$')


def fix_library_res(res):
    """Rewrites what aapt v1 rejects in library resources (aapt2-only forms, newer API folders)."""
    if not os.path.isdir(res):
        return
    macros = {}
    for folder in os.listdir(res):
        m = QUALIFIER_API.search(folder)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            if not f.endswith('.xml'):
                continue
            text = open(p, encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            if not f.endswith('.xml'):
                continue
            text = open(p, encoding='utf-8').read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', new)
            new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
            if folder.startswith('layout'):
                new = new.replace('="@id/', '="@+id/')
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)


def included_sources():
    """Copies the sources outside the exclusion list to target/included-src."""
    excluded = set()
    listing = EXCLUDED
    if os.path.exists(listing):
        for line in open(listing, encoding='utf-8'):
            line = line.strip()
            if line and not line.startswith('#'):
                excluded.add(line)
    src = os.path.join(ROOT, 'src', 'main', 'java')
    out = os.path.join(TARGET, 'included-src')
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded or not f.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(d, f), os.path.join(out, rel))
    os.makedirs(out, exist_ok=True)


def android_all_jar():
    repo = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
    return os.path.join(repo, 'org/robolectric/android-all/15-robolectric-14663667-2/'
                        'android-all-15-robolectric-14663667-2.jar')


def newer_attrs_apk():
    """A tiny package `android` declaring the public attributes newer than framework-res.apk (API 29),
    at their real ids, so that aapt v1 accepts libraries that use them."""
    out = os.path.join(TARGET, 'android-attrs')
    apk = os.path.join(out, 'attrs.apk')
    if os.path.exists(apk):
        return apk
    os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
    cls = os.path.join(out, 'cls')
    with zipfile.ZipFile(android_all_jar()) as z:
        z.extract('android/R$attr.class', cls)
    javap = subprocess.run(['javap', '-constants', '-cp', cls, 'android.R$attr'],
                           capture_output=True, text=True, check=True).stdout
    real = dict(re.findall(r'public static final int (\w+) = (-?\d+);', javap))
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout
    have = set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', dump))
    missing = sorted((int(v), k) for k, v in real.items() if k not in have)
    with open(os.path.join(out, 'res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources>\n')
        for _, k in missing:
            f.write(f'  <attr name="{k}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>\n')
        f.write('</resources>\n')
    with open(os.path.join(out, 'res', 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n')
        for v, k in missing:
            f.write(f'  <public type="attr" name="{k}" id="0x{v & 0xffffffff:08x}"/>\n')
        f.write('</resources>\n')
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    sh('aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
       '-S', os.path.join(out, 'res'), '-F', apk, stdout=subprocess.DEVNULL)
    return apk


def library_package(lib_dir):
    manifest = open(os.path.join(lib_dir, 'AndroidManifest.xml'), encoding='utf-8').read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def assets():
    """The app's assets, with pdf.js (the pdfjs-dist webjar Maven unpacks) beside its viewer page."""
    out = os.path.join(TARGET, 'assets')
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'assets'), out)
    for built in glob.glob(os.path.join(TARGET, 'pdfjs', '**', 'legacy', 'build', '*.js'), recursive=True):
        os.makedirs(os.path.join(out, 'pdfjs', 'build'), exist_ok=True)
        shutil.copy2(built, os.path.join(out, 'pdfjs', 'build'))
    return out


def run_aapt(libs):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    args = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
            '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
            '-S', os.path.join(ROOT, 'src', 'main', 'res'), '-A', assets()]
    for _, d in libs:
        args += ['-S', os.path.join(d, 'res')]
    args += ['-I', FRAMEWORK_RES, '-I', newer_attrs_apk(), '-J', gen,
             '--extra-packages', ':'.join(EXTRA_PACKAGES),
             '--output-text-symbols', TARGET, '-F', os.path.join(TARGET, 'resources.ap_')]
    result = subprocess.run(args, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if 'entry count inconsistent' not in l and 'warning' not in l.lower()]
    if result.returncode != 0:
        sys.stderr.write('\n'.join(errors) + '\n')
        sys.exit(result.returncode)
    symbols = {}
    for line in open(os.path.join(TARGET, 'R.txt')):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        symbols[(typ, name)] = (kind, value)
    for name, d in libs:
        rtxt = os.path.join(d, 'R.txt')
        if not os.path.exists(rtxt):
            continue
        package = library_package(d)
        if package == APP_PACKAGE or package in EXTRA_PACKAGES:
            continue
        by_type = {}
        for line in open(rtxt):
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in symbols:
                by_type.setdefault(parts[1], []).append(parts[2])
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(f'package {package};\n\npublic final class R {{\n')
            for typ in sorted(by_type):
                f.write(f'  public static final class {typ} {{\n')
                for n in sorted(set(by_type[typ])):
                    kind, value = symbols[(typ, n)]
                    if kind == 'int[]':
                        f.write(f'    public static final int[] {n} = {value};\n')
                    else:
                        f.write(f'    public static final int {n} = {value};\n')
                f.write('  }\n')
            f.write('}\n')


# Id holder classes the code reads resources through: each field is the R field of the same resource.
HOLDERS = {
    'app.res.ViewIds': 'id', 'app.res.LayoutIds': 'layout', 'app.res.DrawableRes': 'drawable',
    'app.res.ColorRes': 'color', 'app.res.DimenRes': 'dimen', 'app.res.MenuIds': 'menu',
    'app.res.Plurals': 'plurals', 'app.res.StringRes': 'string', 'app.res.Strings': 'string',
    'app.res.ResourceIdsL': 'string', 'app.res.Drawables': 'drawable', 'app.res.Colors': 'color',
    'app.res.StyleRes': 'style', 'res.StringIds': 'string', 'res.StringRes': 'string',
    'res.Strings': 'string', 'res.StringResources': 'string', 'res.ArrayIds': 'array',
    'res.StyleRes': 'style', 'res.StyleIds': 'style', 'res.DrawableIds': 'drawable',
    'res.Drawables': 'drawable', 'res.ColorIds': 'color', 'res.ColorResources': 'color',
    'res.BoolResources': 'bool', 'res.ResourceIds': 'drawable', 'res.Dimens': 'dimen',
    'res.DimenIds': 'dimen', 'resources.Strings': 'string', 'design.DesignIds': 'id',
    'res.LayoutTags': 'id', 'res.ViewTags': 'id', 'res.ChatPresenter': 'array',
    'app.res.ResourceStyleables': 'styleable',
}
# Holder fields that name another resource (another package's, or one view the code reads under
# two names): holder -> {field: (type, name in R.txt)}.
HOLDER_EXTRAS = {'design.DesignIds': {'bottomSheet': ('id', 'design_bottom_sheet')},
                 'app.res.ViewIds': {'actionReport': ('id', 'menu_report'),
                                     'actionDelete': ('id', 'menu_delete'),
                                     'actionPin': ('id', 'menu_pin'),
                                     'actionComment': ('id', 'menu_comments'),
                                     'actionEdit': ('id', 'menu_author_option'),
                                     'attachmentsFirstImage': ('id', 'btn_add_attachment'),
                                     'attachmentsSecondImage': ('id', 'btn_post_comment'),
                                     'snackbarAnchor': ('id', 'snackbar_anchor'),
                                     'thirdRow': ('id', 'layout_app_settings'),
                                     'sendButton': ('id', 'action_button'),
                                     'searchButton': ('id', 'attach_icon'),
                                     'floatingButton': ('id', 'editProfileButton'),
                                     'row_mute': ('id', 'reaction_row'),
                                     'contentImage': ('id', 'iv_report_comment'),
                                     'contentPrimaryButton': ('id', 'cb_like_comment'),
                                     'action_header': ('id', 'toolbar'),
                                     'action_loading_button': ('id', 'set_pin_submit_button'),
                                     'action_progress_bar': ('id', 'progress_bar'),
                                     'til_login_email': ('id', 'first_input_layout'),
                                     'til_password': ('id', 'second_input_layout'),
                                     'groupFeedRecyclerView': ('id', 'post_list_recyler_view'),
                                     'groupFeedRefreshLayout': ('id', 'swipe_refresh_layout'),
                                     'row_attachments': ('id', 'right_column'),
                                     'row_block': ('id', 'header_row'),
                                     'row_clear_chat': ('id', 'footer_row'),
                                     'row_delete_group': ('id', 'media_row'),
                                     'row_exit_group': ('id', 'status_row'),
                                     'row_language': ('id', 'detail_row'),
                                     'row_members': ('id', 'comment_row'),
                                     'layoutOne': ('id', 'layout_app_version'),
                                     'til_custom_field': ('id', 'til_input')}}
# Holder fields that are the platform's own resource (ViewIds.content is the window's content id).
HOLDER_PLATFORM = {'app.res.ViewIds': {'content': 'android.R.id.content'}}
# Styleables whose index fields the code reads without the styleable's prefix (pinTextView.textSize).
UNPREFIXED_STYLEABLES = {'pinTextView'}


def holders():
    symbols = {}
    for line in open(os.path.join(TARGET, 'R.txt')):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        symbols.setdefault(typ, []).append((kind, name, value))
    lookup = {(t, n): v for t, rows in symbols.items() for _, n, v in rows}
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    for holder, typ in HOLDERS.items():
        package, cls = holder.rsplit('.', 1)
        if os.path.exists(os.path.join(ROOT, 'src', 'main', 'java', *package.split('.'), cls + '.java')):
            continue
        path = os.path.join(gen, *package.split('.'), cls + '.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        extras = {field: lookup[key] for field, key in HOLDER_EXTRAS.get(holder, {}).items() if key in lookup}
        fields = dict(extras)
        fields.update(HOLDER_PLATFORM.get(holder, {}))
        for kind, name, value in symbols.get(typ, []):
            if name in fields:
                continue
            fields[name] = ('int[]' if kind == 'int[]' else 'int', value)
            if typ == 'styleable' and kind == 'int':
                base, _, attr = name.partition('_')
                if base in UNPREFIXED_STYLEABLES and attr not in fields:
                    fields[attr] = ('int', value)
        with open(path, 'w') as f:
            f.write(f'package {package};\n\npublic final class {cls} {{\n')
            for name, value in fields.items():
                if isinstance(value, tuple):
                    kind, value = value
                else:
                    kind = 'int'
                f.write(f'    public static final {kind} {name} = {value};\n')
            f.write('}\n')


def test_config():
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                f'android_resource_apk={TARGET}/resources.ap_\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    libraries = unpack_aars()
    included_sources()
    run_aapt(libraries)
    holders()
    test_config()
