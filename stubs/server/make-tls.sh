#!/bin/bash
# Stand-in backend (stubs/server): makes the TLS key and certificate of the https hosts that the
# hosts file names (server.p12, for the stand-in) and a trust store holding that certificate
# (truststore.p12, for the JVM's javax.net.ssl.trustStore), both in OUT. Run by the build.
# Usage: make-tls.sh HOSTS_FILE OUT KEYTOOL PASSWORD
set -euo pipefail
hosts_file=$1 out=$2 keytool=$3 password=$4
names=$(grep -v '^\s*#' "$hosts_file" | awk '{for (i = 2; i <= NF; i++) if ($i != "localhost") print $i}')
san=$(printf 'dns:%s,' $names)
san=${san%,}
mkdir -p "$out"
# a certificate made for other names (or none yet) is made anew
if [ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$(cat "$out/names" 2>/dev/null)" = "$san" ]; then
    exit 0
fi
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt" "$out/names"
"$keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=recipes backend stand-in" -ext "SAN=$san" \
    -keystore "$out/server.p12" -storetype PKCS12 -storepass "$password" -keypass "$password"
"$keytool" -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass "$password" -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias stub -file "$out/server.crt" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$password"
echo "$san" > "$out/names"
