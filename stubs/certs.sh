#!/usr/bin/env bash
# Makes the certificate of the stand-in server (stubs/standin/StandInServer.java), which answers the
# outside services' host names on this machine. Not part of the app.
# Creates, if missing:
#   target/standin/server.p12      the server's self-signed key (PKCS12, password "standin") with a
#                                  SAN entry for every host name the server answers
#   target/standin/truststore.p12  that certificate as a trusted entry (PKCS12, password "standin")
# The JVM that runs the app then needs:
#   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/standin/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/standin
key=$dir/server.p12
trust=$dir/truststore.p12
pass=standin
if [ -f "$key" ] && [ -f "$trust" ]; then
  exit 0
fi
mkdir -p "$dir"
rm -f "$key" "$trust" "$dir/server.cer"
san=dns:localhost,dns:www.googleapis.com,dns:vk-save.com,dns:suggestqueries.google.com
san=$san,dns:images.search.yahoo.com,dns:tse1.mm.bing.net,dns:api.flickr.com
for n in 1 2 3 4 5 6 7 8 9; do
  san=$san,dns:farm$n.staticflickr.com
done
san=$san,dns:songserver.example,dns:www.youtube.com,dns:rr1---sn-standin.googlevideo.com
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in server, O=stand-in for outside services" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$key" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$key" -storetype PKCS12 -storepass "$pass" \
  -rfc -file "$dir/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$dir/server.cer" \
  -storetype PKCS12 -keystore "$trust" -storepass "$pass" >/dev/null 2>&1
echo "stand-in certificate written to $key and $trust"
