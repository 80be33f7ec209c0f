#!/usr/bin/env bash
# Called by the pom (antrun, generate-sources). Run from the project base dir.
#  1. extracts each AAR copied by maven-dependency-plugin (target/aar/{main,test}/*.aar)
#     into target/aar/{main,test}/<name>/
#  2. runs Debian's aapt over src/main/res + every AAR's res/ (one merged table) to make
#     - target/generated-sources/aapt/<app package>/R.java
#     - target/robolectric/resources.ap_ (binary resource table Robolectric loads) + R.txt
#  3. writes R.java for every library package that has an R (non-empty R.txt in its AAR),
#     holding that library's symbols with the merged ids
#  4. writes com/android/tools/test_config.properties for Robolectric on the test class path
# Args: <app package> <path of the android-all jar>
set -euo pipefail
pkg="$1"
android_all="$2"   # android-all jar (compile-time android.jar), for public ids newer than Debian's framework-res
base="$(pwd)"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "installing Debian's aapt and android-framework-res" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -qq aapt android-framework-res >/dev/null 2>&1 ||
      { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
  else
    echo "missing: apt-get install -y aapt android-framework-res" >&2; exit 1
  fi
fi

extract() { # zip dir
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# Debian's framework-res.apk is Android 10 (API 29): libraries that reference newer public
# framework resources (android:lStar, @android:color/system_accent1_*, ...) fail with
# "unable to find attribute android:...". Build a tiny supplementary "android" package that
# declares every public resource of android-all (API 35) that framework-res.apk lacks, with
# its real id, and pass it as a second -I (compile time only; at run time Robolectric uses
# the real SDK 35 framework).
sup="$t/android-sup"
if [ ! -f "$sup/android-sup.apk" ]; then
  rm -rf "$sup"; mkdir -p "$sup/res/values"
  aapt dump resources "$fw" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' > "$sup/have.txt"
  classes="$( (unzip -Z1 "$android_all" 2>/dev/null || jar tf "$android_all") | sed -n 's#^android/R\$\([a-z]*\)\.class$#android.R$\1#p')"
  javap -cp "$android_all" -constants $classes | awk -v have="$sup/have.txt" -v out="$sup/res/values" '
    BEGIN { while ((getline l < have) > 0) { h[l] = 1 }
            print "<resources>" > (out "/values.xml"); print "<resources>" > (out "/public.xml") }
    /public final class android\.R\$/ { t = $4; sub(/.*\$/, "", t); next }
    / static final int .* = / {
      n = $5; id = $7; sub(/;/, "", id)
      if (("" t "/" n) in h) next
      if (t == "attr") v = "<attr name=\"" n "\"/>"
      else if (t == "color") v = "<color name=\"" n "\">#00000000</color>"
      else if (t == "dimen") v = "<dimen name=\"" n "\">0dp</dimen>"
      else if (t == "string") v = "<string name=\"" n "\"></string>"
      else if (t == "bool") v = "<bool name=\"" n "\">false</bool>"
      else if (t == "integer") v = "<integer name=\"" n "\">0</integer>"
      else if (t == "id") v = "<item type=\"id\" name=\"" n "\"/>"
      else if (t == "drawable") v = "<drawable name=\"" n "\">#00000000</drawable>"
      else if (t == "array") v = "<array name=\"" n "\"/>"
      else next   # styles and file-based types: none missing today
      print "  " v > (out "/values.xml")
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, id > (out "/public.xml")
    }
    END { print "</resources>" > (out "/values.xml"); print "</resources>" > (out "/public.xml") }'
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$sup/AndroidManifest.xml"
  aapt package -f -x -M "$sup/AndroidManifest.xml" -S "$sup/res" -F "$sup/android-sup.apk"
fi

res_args=(-S "$base/src/main/res")
declare -A rtxt=()   # library package -> its R.txt file(s)
for kind in main test; do
  for aar in "$t/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if ! { [ -d "$d" ] && [ "$d" -nt "$aar" ]; }; then
      extract "$aar" "$d"
      # AAPT2-era value syntax that the old aapt does not know: <id name=".."/> -> <item type="id" name=".."/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
      [ -n "$p" ] && [ "$p" != "$pkg" ] && rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
    fi
  done
done

gen="$t/generated-sources/aapt"
out="$t/robolectric"
rm -rf "$gen"; mkdir -p "$gen" "$out"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# one merged resource table: app res first (wins), then every AAR's res as overlay
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" -I "$sup/android-sup.apk" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --output-text-symbols "$out" \
  -F "$out/resources.ap_" 2> >(grep -vE '^ResourceType W .*(beyond type entryCount|entry count inconsistent)' >&2)

# library R classes: only the symbols listed in each AAR's R.txt, with the merged ids
# (what AGP does with non-transitive R classes); aapt --extra-packages would give every
# library the full merged R (tens of MB of sources).
for p in "${!rtxt[@]}"; do
  f="$gen/${p//.//}/R.java"
  mkdir -p "$(dirname "$f")"
  # shellcheck disable=SC2086
  cat ${rtxt[$p]} | sort -u | sort -s -k2,2 | awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); m[k] = v } else m[k] = $4; next }
    FNR == 1 { print "package " pkg ";\n\npublic final class R {\n  private R() {}" }
    { k = $2 " " $3; if (!(k in m)) next
      if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {\n    private " $2 "() {}"; cur = $2 }
      print "    public static final int" ($1 == "int[]" ? "[]" : "") " " $3 " = " m[k] ";" }
    END { if (cur != "") print "  }"; print "}" }' "$out/R.txt" - > "$f"
done

cfg="$t/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
EOF
