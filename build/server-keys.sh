#!/usr/bin/env bash
# Makes the shop server stand-in's HTTPS keystore and the app's truststore (its certificate only), once per build dir.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/shop-trust.jks ] && exit 0
mkdir -p target
hosts=$(grep -v '^#' stubs/server/hosts | tr ' ' '\n' | grep -v -e '^localhost$' -e '^127' | sort -u | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -keystore target/shop-server.jks -storetype JKS -storepass changeit -keypass changeit \
  -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.shop.example, O=Shop Stand-in" \
  -ext "SAN=$hosts,ip:127.0.0.1"
keytool -exportcert -keystore target/shop-server.jks -storepass changeit -alias shop -file target/shop-server.cer
keytool -importcert -noprompt -keystore target/shop-trust.jks -storetype JKS -storepass changeit \
  -alias shop -file target/shop-server.cer
