#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path (target/classes; test-only ones in target/test-classes), runs Debian's aapt for every
# R class and the resources apk, and writes Robolectric's test_config.properties.
# Args: basedir target appPackage extraPackages frameworkApk
set -euo pipefail
shopt -s globstar nullglob
base=$1 target=$2 pkg=$3 extra=$4 fwk=$5
cd "$base"
x=$target/aar/x
mkdir -p "$x" "$target/classes" "$target/test-classes"

read_path() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main < <(read_path "$target/aar/main.path")
mapfile -t all < <(read_path "$target/aar/all.path")
name() { basename "$1" .aar; }

# 1. unpack each AAR once, with the AAPT1 fixes applied to its copy of the res
for a in "${all[@]}"; do
  d=$x/$(name "$a")
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr $1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
  fi
done

# 2. their classes on the class path, re-extracted only when the AAR list changes
stamp=$(cat "$target/aar/main.path" "$target/aar/all.path" | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/classes/.aar-stamp" 2>/dev/null)" != "$stamp" ]; then
  for a in "${all[@]}"; do
    d=$x/$(name "$a"); out=$target/test-classes
    for m in "${main[@]}"; do [ "$m" = "$a" ] && out=$target/classes && break; done
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'; done
  done
  echo "$stamp" > "$target/classes/.aar-stamp"
fi

# 3. manifest, R classes and the resources apk
man=$target/AndroidManifest.xml
if [ -f src/main/AndroidManifest.xml ]; then sed "s/\${applicationId}/$pkg/g" src/main/AndroidManifest.xml > "$man"; else echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$pkg\"><application/></manifest>" > "$man"; fi
grep -q 'package=' "$man" || perl -0pi -e "s/<manifest /<manifest package=\"$pkg\" /" "$man"
res=(); [ -d src/main/res ] && res+=(-S src/main/res)
libpk=()
for a in "${main[@]}"; do
  d=$x/$(name "$a")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then libpk+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")"); fi
done
assets=(); if [ -d src/main/assets ]; then
  # Debian's aapt refuses non-ASCII asset names: they are left out of its copy and zipped into the apk after it
  a=$target/assets && rm -rf "$a" && cp -r src/main/assets "$a" && LC_ALL=C find "$a" -type f -name '*[! -~]*' -delete
  assets=(-A "$a")
fi
pk=$extra; for l in "${libpk[@]}"; do pk=$pk:$l; done
key=$( (echo "$pk $fwk"; cat "$man"; find src/main/res src/main/assets -type f -printf '%p %s %T@\n' 2>/dev/null | sort; printf '%s\n' "${main[@]}") | md5sum | cut -d' ' -f1)
r=$target/generated-sources/r
if [ "$(cat "$target/aapt.stamp" 2>/dev/null)" != "$key" ] || [ ! -f "$target/resources.ap_" ]; then
  rm -rf "$r" && mkdir -p "$r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$man" "${res[@]}" "${assets[@]}" \
    -I "$fwk" -J "$r" --custom-package "$pkg" --extra-packages "$pk" -F "$target/resources.ap_"
  (cd src/main && LC_ALL=C find assets -type f -name '*[! -~]*' | python3 -c 'import sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as z: [z.write(p.strip(), p.strip()) for p in sys.stdin]' "$(realpath "$target/resources.ap_")")
  find "$r" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs' {} +
  echo "$key" > "$target/aapt.stamp"
fi

# 4. Robolectric's config
c=$target/test-classes/com/android/tools
mkdir -p "$c"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$(realpath "$man")" "$(realpath "$target/resources.ap_")" "$pkg" > "$c/test_config.properties"
