#!/usr/bin/env bash
# Starts the program on this machine's stand-ins: Debian's pcscd with the virtual reader vsmartcard-vpcd,
# the stand-in card (stubs/card), the stand-in PKCS#11 module (stubs/pkcs11, installed as /usr/lib/libakisp11.so)
# and the stand-in update site (stubs/update). Installs what is missing first.
#   bash stubs/start.sh          builds the jar, starts the stand-ins and the program; stops them when it closes
#   bash stubs/start.sh test     starts pcscd and the update site, builds and runs all tests (the tests start
#                                and stop the stand-in card themselves), under Xvfb when no display is set
set -eu
cd "$(dirname "$0")/.."
UPDATE_PORT=18080
work=target/stand-ins
mkdir -p "$work"

need=""
for p in pcscd libpcsclite-dev vsmartcard-vpcd libp11-kit-dev gcc maven xvfb xauth; do
    dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
fi

if [ ! -f /usr/lib/libakisp11.so ] || [ stubs/pkcs11/akisp11.c -nt /usr/lib/libakisp11.so ]; then
    gcc -shared -fPIC -O2 -o /usr/lib/libakisp11.so stubs/pkcs11/akisp11.c -I/usr/include/p11-kit-1 \
        $(pkg-config --cflags --libs libpcsclite)
fi
mkdir -p /etc/akis /var/log/akis /usr/share/akia
[ -f /etc/akis/akia.conf ] || cp stubs/akia.conf /etc/akis/akia.conf
[ -f /usr/share/akia/version.txt ] || cp stubs/update/version.txt /usr/share/akia/version.txt
bash stubs/card/make-certs.sh "$work/certs"

pids=""
trap 'kill $pids 2>/dev/null || true' EXIT
pgrep -x pcscd >/dev/null || pcscd
java stubs/update/UpdateServer.java "$UPDATE_PORT" stubs/update > "$work/update.log" 2>&1 &
pids="$pids $!"

if [ "${1:-}" = test ]; then
    if [ -n "${DISPLAY:-}" ]; then mvn -B package; else xvfb-run -a mvn -B package; fi
    exit
fi

java stubs/card/VirtualCard.java stubs/card/card.txt "$work/certs" > "$work/card.log" 2>&1 &
pids="$pids $!"
mvn -B -q package -Dmaven.test.skip=true
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$UPDATE_PORT" -jar target/akia-1.0.jar
