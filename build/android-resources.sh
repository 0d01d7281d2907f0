#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources). Before it, maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) copied every AAR of the resolved dependency tree to
#   $AAR_DIR/main/<group path>/<artifact>/<version>/<artifact>-<version>.aar   (compile + runtime scope)
#   $AAR_DIR/test/...                                          (test-only, e.g. androidx.test:monitor)
# This script
#  0. unpacks each .aar next to itself (<file>.aar.d/, once per released version; unzip, else the
#     JDK's jar) and rewrites the little aapt2-only syntax that Debian's aapt (v1) cannot read;
#  1. puts the AARs' classes on Maven's class paths by extracting classes.jar + libs/*.jar into
#     target/classes (main AARs) or target/test-classes (test AARs); redone from scratch whenever the
#     set of AARs changes (a new version must not leave old classes behind);
#  2. runs aapt once over the app's res/ and every AAR's res/: R.java for the app package and for every
#     library package that has resources (--extra-packages), and the resources package ($AP_OUT:
#     resources.arsc + compiled XML + binary AndroidManifest.xml + assets) that Robolectric loads.
# All inputs come as environment variables from pom.xml.
set -euo pipefail

: "${AAPT:=aapt}" "${JAR:=jar}"
: "${AAR_DIR:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${R_OUT:?}" "${AP_OUT:?}"
: "${FRAMEWORK_RES:?}" "${MAIN_CLASSES:?}" "${TEST_CLASSES:?}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# unzip if installed (fast), else the JDK's jar tool (a JVM start per archive: ~10 s more for 40 AARs)
extract() { # $1 = zip/jar/aar file, $2 = destination directory
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "$JAR" xf "$1")
  fi
}

# AARs built by AGP 3.2+ hold resources written for aapt2; rewrite what aapt (v1) cannot parse:
#  - <id name="x"/>   (aapt2 shorthand, e.g. lifecycle, savedstate)  ->  <item type="id" name="x"/>
aapt1_compat() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
}

# Unpack the copied .aar files under $1 (a released version never changes, so once is enough)
# and print their unpacked directories in a stable order.
aar_roots() {
  [ -d "$1" ] || return 0
  local aar
  find "$1" -name '*.aar' -type f | LC_ALL=C sort | while read -r aar; do
    if [ ! -f "$aar.d/.unpacked-v1" ]; then
      rm -rf "$aar.d"; mkdir -p "$aar.d"
      extract "$aar" "$aar.d"
      aapt1_compat "$aar.d"
      touch "$aar.d/.unpacked-v1"
    fi
    echo "$aar.d"
  done
}

# Extract classes.jar + libs/*.jar of the given AAR roots into a class directory; skipped when that
# directory already holds exactly this set of AARs.
put_on_classpath() { # $1 = class directory, rest = AAR roots
  local dir=$1; shift
  local want; want=$(printf '%s\n' "$@")
  if [ -f "$dir/.aars" ] && [ "$(cat "$dir/.aars")" = "$want" ]; then return 0; fi
  rm -rf "$dir"; mkdir -p "$dir"
  local root j
  for root in "$@"; do
    for j in "$root"/classes.jar "$root"/libs/*.jar; do
      [ -f "$j" ] || continue
      extract "$j" "$dir"
    done
  done
  rm -rf "$dir/META-INF/MANIFEST.MF"
  printf '%s\n' "$want" > "$dir/.aars"
}

mapfile -t main_roots < <(aar_roots "$AAR_DIR/main")
mapfile -t test_roots < <(aar_roots "$AAR_DIR/test")
put_on_classpath "$MAIN_CLASSES" "${main_roots[@]}"
put_on_classpath "$TEST_CLASSES" "${test_roots[@]}"

res_args=(-S "$RES_DIR")   # first -S wins: the app overrides libraries
packages=()
for root in "${main_roots[@]}"; do
  if [ -d "$root/res" ] && [ -n "$(ls -A "$root/res")" ]; then
    res_args+=(-S "$root/res")
  fi
  # a library with a non-empty R.txt reads its own <package>.R at run time
  if [ -s "$root/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# the project's own R packages (OWN_PACKAGES, colon-separated) read the app's resources too
[ -n "${OWN_PACKAGES:-}" ] && packages+=(${OWN_PACKAGES//:/ })
extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)")
fi
assets_args=()
[ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ] && assets_args=(-A "$ASSETS_DIR")

rm -rf "$R_OUT"; mkdir -p "$R_OUT" "$(dirname "$AP_OUT")"
if [ -n "${VERBOSE:-}" ]; then set -x; fi
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_OUT" "${extra_args[@]}" \
  -F "$AP_OUT"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for ${APP_PACKAGE:-the app} + ${#packages[@]} library packages -> $AP_OUT"
