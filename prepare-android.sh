#!/bin/bash
# Called by exec-maven-plugin in generate-sources:  prepare-android.sh <dir-with-aars> <target-dir>
#  - unzips every *.aar into <dir>/<name>/
#  - copies every AAR's classes.jar (+ libs/*.jar) content into target/classes (so javac, kotlinc and surefire see it)
#  - runs Debian's aapt once over app res + all AAR res dirs -> R.java (app + every AAR package) and target/resources.ap_
set -euo pipefail
AARS=$1 OUT=$2
BASE=$(cd "$(dirname "$0")" && pwd)

mkdir -p "$OUT/classes" "$OUT/generated-sources/r"
for aar in "$AARS"/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for jar in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"
done

# AAR values were written for aapt2 / compileSdk 31+; make them digestible for aapt 1 against API 29:
#  <id name="x"/> -> <item type="id" name="x"/>;  android:lStar (API 31) -> a local attr with the same R field name
sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' \
    "$AARS"/*/res/values/values.xml

RES=() PKGS=(tech.galvatix.player)  # the SDK has its own R too
for d in "$AARS"/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res")               # AARs that ship resources
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")  # AARs whose code uses an R class
done

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$BASE/src/main/res" "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"

# Test-only TLS fixtures: self-signed cert for api.example and diag.example (server keystore + client truststore) and a hosts file.
TLS="$OUT/test-tls"
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:diag.example -storetype PKCS12 -keystore "$TLS/server.p12" -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias api -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/api.crt" 2>/dev/null
  keytool -importcert -noprompt -alias api -file "$TLS/api.crt" -storetype PKCS12 \
    -keystore "$TLS/truststore.p12" -storepass changeit 2>/dev/null
  printf '127.0.0.1 api.example\n127.0.0.1 diag.example\n127.0.0.1 localhost\n' > "$TLS/hosts"
fi
