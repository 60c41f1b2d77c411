#!/usr/bin/env python3
"""Finds which files of src/main/java do not compile yet and writes them into pom.xml's LEFT-OUT excludes.

It compiles every source (with stubs/java and the generated R) with javac, drops the files that have errors, and
repeats until the rest compiles. Run after `mvn generate-sources` (it needs target/classpath.txt).
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cp = open('target/classpath.txt').read().strip()
def sources(d):
    return [os.path.join(p, f) for p, _, fs in os.walk(d) for f in fs if f.endswith('.java')]
main = sorted(sources('src/main/java'))
fixed = sources('stubs/java') + sources('target/generated-sources/r')
left = set()
out = tempfile.mkdtemp()
while True:
    files = [f for f in main if f not in left] + fixed
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(files))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '-d', out, '-cp', cp, '-sourcepath', os.path.join(out, 'none'), '@' + os.path.join(out, 'args')],
                       capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    if not bad:
        break
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    if outside:
        sys.stderr.write(r.stderr[-5000:])
        sys.exit('errors outside src/main/java: ' + ' '.join(sorted(outside)[:20]))
    left |= bad
    print('left out so far: %d' % len(left), file=sys.stderr)
pom = open('pom.xml').read()
excl = ''.join('\n                        <exclude>%s</exclude>' % f[len('src/main/java/'):] for f in sorted(left))
pom = re.sub(r'(<!-- LEFT-OUT:[^>]*-->).*?(\n\s*</excludes>)', lambda m: m.group(1) + excl + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d first-commit-tree files left out' % (len(left), len(main)))
