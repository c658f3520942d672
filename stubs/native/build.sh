#!/usr/bin/env bash
# build.sh DIR: builds the native stand-ins into DIR, the program's working directory:
# DIR/TSCLIB.dll (cash drawer, loaded by PrintBox) and DIR/dll/mwrf32.dll (card reader, CardReaderURF).
# They are Linux shared libraries under the file names the program loads. Needs gcc.
set -e
H=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1/dll"
gcc -shared -fPIC -O2 -Wall -o "$1/TSCLIB.dll" "$H/TSCLIB.c"
gcc -shared -fPIC -O2 -Wall -o "$1/dll/mwrf32.dll" "$H/mwrf32.c" -ldl
