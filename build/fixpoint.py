#!/usr/bin/env python3
"""Development aid: finds the set of sources that compiles and writes the rest to the exclusion list.
Starts from every file under src/main/java (with --from-list: from what the list leaves in) and drops
each file that kotlinc or javac reports an error in, round by round, until the build passes. Each
round's compiler output is kept as <build-dir>/round-N.log, so the errors of a dropped file can be read.

Usage: build/fixpoint.py [--from-list] [--build-dir DIR] [--list FILE]"""
import argparse
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
ERR = re.compile(r'^\[ERROR\] (?:file://)?\S*?/included-src/(\S+?\.(?:kt|java))[:\[]')


def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(out)


def write(path, excluded):
    with open(path, 'w') as f:
        f.write('# Sources that do not compile yet, one path under src/main/java a line; the README says why.\n')
        for p in sorted(excluded):
            f.write(p + '\n')


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--from-list', action='store_true')
    ap.add_argument('--build-dir', default=os.path.join(ROOT, 'target'))
    ap.add_argument('--list', default=os.path.join(ROOT, 'build', 'excluded.txt'))
    a = ap.parse_args()
    files = all_files()
    excluded = set()
    if a.from_list and os.path.exists(a.list):
        excluded = {l.strip() for l in open(a.list) if l.strip() and not l.startswith('#')}
    os.makedirs(a.build_dir, exist_ok=True)
    rounds = 0
    while True:
        rounds += 1
        write(a.list, excluded)
        r = subprocess.run(['mvn', '-o', '-q', '-B', 'compile', f'-DbuildDir={os.path.abspath(a.build_dir)}',
                            f'-DexcludedList={os.path.abspath(a.list)}'],
                           cwd=ROOT, capture_output=True, text=True)
        with open(os.path.join(a.build_dir, f'round-{rounds}.log'), 'w') as f:
            f.write(r.stdout + r.stderr)
        bad = {m.group(1) for m in map(ERR.match, r.stdout.splitlines()) if m}
        print(f'round {rounds}: {len(files) - len(excluded)} in, {len(bad)} failing', flush=True)
        if r.returncode == 0:
            break
        if not bad:
            sys.stdout.write(r.stdout[-5000:] + r.stderr[-3000:])
            sys.exit(1)
        excluded |= bad
    print(f'{len(files) - len(excluded)} of {len(files)} files compile')


if __name__ == '__main__':
    main()
