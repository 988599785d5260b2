#!/usr/bin/env python3
"""Dev-time: resolves tools/direct-deps.txt and writes the flat dependency list into pom.xml.

AndroidX POMs name AAR artifacts without <type>aar</type> and pin siblings with hard ranges, which
plain Maven resolution cannot take. This runs `dependency:tree -Dverbose` on a probe POM, pins in
dependencyManagement the highest version asked for each group:artifact (as Gradle does) until the
tree is stable, then writes each node with its packaging type and a `*:*` exclusion into pom.xml
between the `deps:begin` and `deps:end` markers. Run it again only when the direct list changes.
"""
import os, re, subprocess, sys, tempfile, fnmatch
from pathlib import Path

root = Path(__file__).resolve().parent.parent
m2 = Path(os.environ.get("M2_REPO", Path.home() / ".m2/repository"))
direct, dropped, forced = [], [], {}
for line in (root / "tools/direct-deps.txt").read_text().splitlines():
    line = line.strip()
    if not line or line.startswith("#"):
        continue
    if line.startswith("="):
        g, a, v = line[1:].split(":")
        forced[(g, a)] = v
        continue
    if line.startswith("!"):
        dropped.append(line[1:])
        continue
    p = line.split(":")
    direct.append((p[0], p[1], p[2], p[3] if len(p) > 3 else "compile"))

def vkey(v):
    parts = re.split(r"[.\-]", v.strip("[]()").split(",")[0])
    out = []
    for x in parts:
        out.append((1, int(x), "") if x.isdigit() else (0, 0, x))
    # a release (no qualifier) sorts above alpha/beta/rc of the same numbers
    return out + [(0.5, 0, "")]

def dep_xml(g, a, v, scope, typ=None, excl=False):
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if typ and typ != "jar":
        s += f"<type>{typ}</type>"
    if scope != "compile":
        s += f"<scope>{scope}</scope>"
    if excl:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>"

def is_dropped(g, a):
    return any(fnmatch.fnmatch(f"{g}:{a}", d) for d in dropped)

pins, types = {}, {}
tmp = Path(tempfile.mkdtemp())
token = re.compile(r"([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):([\w.\-\[\],()]+)")
for round_no in range(30):
    mgmt = "".join(dep_xml(g, a, v, "compile", t) for (g, a), v in sorted(pins.items()) for t in types[(g, a)])
    deps = "".join(dep_xml(*d) for d in direct)
    (tmp / "pom.xml").write_text(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        "<groupId>probe</groupId><artifactId>probe</artifactId><version>1</version>"
        f"<dependencyManagement><dependencies>{mgmt}</dependencies></dependencyManagement>"
        f"<dependencies>{deps}</dependencies></project>")
    out = tmp / "tree.txt"
    if out.exists():
        out.unlink()
    r = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                        "-Dverbose", f"-DoutputFile={out}"], cwd=tmp, capture_output=True, text=True)
    text = out.read_text() if r.returncode == 0 and out.exists() else r.stdout + r.stderr
    asked = {}
    if r.returncode != 0:
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", text, re.S)
        if not m:
            sys.exit(text[-3000:])
        for path in m.group(1).split(", "):
            g, a, t, v = token.findall(path)[-1]
            types.setdefault((g, a), set()).add(t)
            asked.setdefault((g, a), set()).add(v.strip("[]").split(",")[0])
    else:
        for line in text.splitlines():
            for g, a, t, v in token.findall(line):
                types.setdefault((g, a), set()).add(t)
                asked.setdefault((g, a), set()).add(v)
            t = token.search(line)
            if t:
                for extra in re.findall(r"(?:conflict with|managed from) ([\w.\-]+)", line):
                    asked.setdefault((t.group(1), t.group(2)), set()).add(extra)
    changed = False
    for ga, vs in asked.items():
        best = max(vs, key=vkey)
        if ga in forced:
            best = forced[ga]
        if ga not in pins or (vkey(best) > vkey(pins[ga]) if ga not in forced else best != pins[ga]):
            pins[ga] = best
            changed = True
    print(f"round {round_no}: {len(pins)} pinned, ok={r.returncode == 0}", file=sys.stderr)
    if r.returncode == 0 and not changed:
        break

# The final tree: every node not omitted, with its scope.
nodes = {}
for line in text.splitlines():
    if "omitted for" in line:
        continue
    m = re.search(r"([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):(?:[\w.\-]+:)?([\w.\-]+):(compile|runtime|test|provided)", line)
    if m and m.group(1) != "probe":
        g, a, typ, v, scope = m.groups()
        if is_dropped(g, a):
            continue
        pom = m2 / g.replace(".", "/") / a / v / f"{a}-{v}.pom"
        packaging = "jar"
        if pom.exists():
            pm = re.search(r"<packaging>(\w+)</packaging>", pom.read_text(errors="replace"))
            packaging = pm.group(1) if pm else "jar"
        if packaging == "pom":
            continue
        if packaging == "bundle":
            packaging = "jar"
        scope = "compile" if scope in ("compile", "runtime") else scope
        old = nodes.get((g, a))
        if old and old[2] == "compile":
            continue
        nodes[(g, a)] = (v, packaging, scope)

lines = ["    <!-- deps:begin (written by tools/flatten_deps.py) -->"]
for (g, a), (v, typ, scope) in sorted(nodes.items(), key=lambda x: (x[1][2] != "compile", x[0])):
    lines.append("    " + dep_xml(g, a, v, scope, typ, excl=True))
lines.append("    <!-- deps:end -->")
pom = root / "pom.xml"
src = pom.read_text()
src = re.sub(r"[ \t]*<!-- deps:begin.*?<!-- deps:end -->", lambda _: "\n".join(lines), src, flags=re.S)
pom.write_text(src)
print(f"{len(nodes)} dependencies, {sum(1 for n in nodes.values() if n[1] == 'aar')} AARs", file=sys.stderr)
