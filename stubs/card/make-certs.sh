#!/bin/sh
# Makes the certificates of the stand-in card with keytool: <dir>/signing.der and <dir>/auth.der
# (self-signed RSA, DER). Files that already exist are kept.
set -e
dir=${1:?usage: make-certs.sh <dir>}
mkdir -p "$dir"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT

# cert NAME DN KEY_USAGE EXTENDED_KEY_USAGE SUBJECT_ALT_NAME
cert() {
    [ -f "$dir/$1.der" ] && return 0
    keytool -genkeypair -keystore "$tmp/ks.p12" -storetype PKCS12 -storepass changeit -alias "$1" \
        -keyalg RSA -keysize 2048 -validity 3650 -dname "$2" \
        -ext "KeyUsage:critical=$3" -ext "ExtendedKeyUsage=$4" -ext "SubjectAlternativeName=$5" \
        -ext "BasicConstraints=ca:false"
    keytool -exportcert -keystore "$tmp/ks.p12" -storepass changeit -alias "$1" -file "$tmp/$1.der"
    mv "$tmp/$1.der" "$dir/$1.der"
}

cert signing "CN=Test Signer, OU=Test Unit, O=Test Organisation, C=TR" digitalSignature,nonRepudiation \
    emailProtection,codeSigning "email:signer@example.org,dns:signer.example.org"
cert auth "CN=Test Authentication, OU=Test Unit, O=Test Organisation, C=TR" digitalSignature,keyEncipherment \
    clientAuth,emailProtection "email:auth@example.org,dns:auth.example.org"
