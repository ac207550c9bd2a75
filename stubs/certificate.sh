#!/bin/bash
# The stand-in backend's self-signed certificate for the hosts that the app names (stubs/hosts),
# and a trust store holding it, through which the app under test trusts the stand-in; target/hosts
# points those hosts at the stand-in's loopback address (argument 2, 127.0.0.1 unless given).
set -e
out=$1
mkdir -p "$out"
sed "s/^127\.0\.0\.1 /${2:-127.0.0.1} /" "$(dirname "$0")/hosts" > "$out/hosts"
[ -f "$out/standin-trust.p12" ] && exit 0
rm -f "$out/standin.p12" "$out/standin.cer"
san=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$(dirname "$0")/hosts")ip:127.0.0.1
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/standin.p12" -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore "$out/standin.p12" -storepass standin -file "$out/standin.cer"
keytool -importcert -noprompt -alias standin -file "$out/standin.cer" -storetype PKCS12 \
  -keystore "$out/standin-trust.p12" -storepass standin
