#!/usr/bin/env bash
# Android resources for the Maven build, with Debian's aapt (v1). exec-maven-plugin runs this
# in generate-sources, after maven-dependency-plugin has copied the AARs to target/aar (main)
# and target/aar-test (test). It writes:
#   target/classes, target/test-classes  <- the classes of each AAR's classes.jar and libs/*.jar
#   target/generated-sources/aapt        <- R.java of the app and of each AAR package
#   target/robolectric/resources.ap_     <- the resource APK that Robolectric loads
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
U=$T/aar-unpacked GEN=$T/generated-sources/aapt IDS=$T/aapt-ids RTXT=$T/aapt-rtxt
rm -rf "$U" "$GEN" "$IDS" "$RTXT"
mkdir -p "$U" "$GEN" "$IDS/values" "$RTXT" $T/classes $T/test-classes $T/robolectric

# 0. The app's sources less the compiler excludes of the pom (kotlinc has no excludes).
rm -rf $T/src-main; mkdir -p $T/src-main
mapfile -t EXCL < <(sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' pom.xml)
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') |
while read -r f; do
  for x in "${EXCL[@]}"; do [[ $f == $x ]] && continue 2; done
  mkdir -p "$T/src-main/$(dirname "$f")" && cp "src/main/java/$f" "$T/src-main/$f"
done

# 1. Unpack each AAR; its jars' classes go where kotlinc, javac and surefire already look.
for src in aar aar-test; do
  out=$T/classes; [ $src = aar-test ] && out=$T/test-classes
  for f in $T/$src/*.aar; do
    [ -e "$f" ] || continue
    d=$U/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
  done
done

# 2. aapt v1 rejects two things that aapt2 accepts in AAR values files: the <id name=".."/>
#    tag, and a format on a redeclared android: attr. Rewrite them in the unpacked copies.
find $U -path '*/res/values*' -name '*.xml' -exec perl -pi -e '
  s#<id\s+name="([^"]+)"\s*(/>|>\s*</id>)#<item type="id" name="$1"/>#g;
  s#<attr\s+(?:format="[^"]*"\s+)?name="(android:[^"]+)"(?:\s+format="[^"]*")?\s*/>#<attr name="$1"/>#g' {} +

# 3. aapt v1 takes @id/x only once x is defined: declare every id used anywhere up front.
{ echo '<resources>'
  grep -rhoE --include='*.xml' '@\+?id/[A-Za-z0-9_.]+' src/main/res $U/*/res 2>/dev/null |
    sed -E 's#@\+?id/##' | sort -u | sed -E 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $IDS/values/ids.xml

# 4. One aapt run: the app's res first (it wins), then each AAR's res, then the ids;
#    assets likewise.
S=(-S src/main/res)
for r in $U/*/res; do [ -d "$r" ] && S+=(-S "$r"); done
S+=(-S $IDS)
A=()
for a in src/main/assets $U/*/assets; do [ -d "$a" ] && [ -n "$(ls -A "$a")" ] && A+=(-A "$a"); done
"$AAPT" package -f -m --auto-add-overlay --output-text-symbols "$RTXT" \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I "$FRAMEWORK" \
  -J $GEN -F $T/robolectric/resources.ap_

# 5. An R class for each AAR package, as the Android Gradle plugin makes them: the symbols of
#    that package's R.txt, with the ids of the app's R.txt. Symbols the app's resources lack
#    (resources of older versions of a dependency) are left out, and counted.
for d in $U/*/; do
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ -s "$d/R.txt" ] && cat "$d/R.txt" >> "$RTXT/$pkg.txt"
done
for f in $RTXT/*.txt; do
  pkg=$(basename "$f" .txt); [ "$pkg" = R ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
    { k = $2 " " $3 }
    !(k in val) { miss++; next }
    !(k in seen) { seen[k]; body[$2] = body[$2] "    public static final " typ[k] " " $3 " = " val[k] ";\n" }
    END {
      if (miss) print "android-res: " pkg ": left out " miss " symbols that the app lacks" > "/dev/stderr"
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' $RTXT/R.txt "$f" > "$GEN/${pkg//.//}/R.java"
done
echo "android-res: $(ls $U | wc -l) AARs, $(find $GEN -name R.java | wc -l) R classes, $T/robolectric/resources.ap_"
