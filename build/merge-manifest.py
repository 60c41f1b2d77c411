#!/usr/bin/env python3
"""A small stand-in for Android's manifest merger, which Debian's tools lack: writes target/AndroidManifest.xml,
the app's manifest with the services, receivers, activities, content providers and application meta-data that the
unpacked AARs declare (same-named elements joined, library-relative names made absolute, ${applicationId} filled
in). Robolectric reads the result: this is how Firebase finds its component registrars, and the providers are the
ones the host creates at process start, before the app (as the Facebook SDK is started)."""
import glob, os, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')
app_tree = ET.parse('src/main/AndroidManifest.xml')
app_pkg = app_tree.getroot().get('package')
application = app_tree.getroot().find('application')
index = {(e.tag, e.get(A + 'name')): e for e in application}
for path in sorted(glob.glob('target/aars/*/AndroidManifest.xml')):
    root = ET.parse(path).getroot()
    lib_pkg = root.get('package')
    lib_app = root.find('application')
    if lib_app is None:
        continue
    for e in lib_app:
        if e.tag not in ('service', 'receiver', 'activity', 'provider', 'meta-data'):
            continue
        name = e.get(A + 'name')
        if name and name.startswith('.'):
            e.set(A + 'name', lib_pkg + name)
        for x in e.iter():
            for k, v in list(x.attrib.items()):
                x.set(k, v.replace('${applicationId}', app_pkg))
        key = (e.tag, e.get(A + 'name'))
        if key in index:
            have = {(c.tag, c.get(A + 'name')) for c in index[key]}
            index[key].extend(c for c in e if (c.tag, c.get(A + 'name')) not in have)
        else:
            application.append(e)
            index[key] = e
app_tree.write('target/AndroidManifest.xml', encoding='utf-8', xml_declaration=True)
