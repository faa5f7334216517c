#!/usr/bin/env bash
# Makes com.torbedor.iReader.drama.R and the libraries' R classes (same ids) into target/app-src, and the
# resource package target/aapt/resources.ap_ that Robolectric loads. The libraries' res comes from ../aars.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aapt
rm -rf "$out" target/app-src && mkdir -p "$out" target/app-src
args=() pkgs=()
for d in ../aars/target/res/*; do args+=(-S "$d"); pkgs+=("$(basename "$d")"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/app-src -F "$out/resources.ap_" \
  --output-text-symbols "$out"
