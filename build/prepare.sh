#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (named GROUP.ARTIFACT-VERSION), puts their classes on one class-path folder
# (target/aar-classes) and runs Debian's aapt over src/main/res and the AARs' res: R for every R package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/generated-sources/r
res_args=() pkgs=()
# React Native 0.61.5: the npm registry serves it, its AAR in the package's android/ folder (a Maven layout)
RN=package/android/com/facebook/react/react-native/0.61.5/react-native-0.61.5.aar
if [ ! -f $T/aars/react-native-0.61.5.aar ]; then
  mkdir -p $T/npm && (cd $T/npm && npm pack --silent --prefer-offline react-native@0.61.5 >/dev/null)
  tar -xzf $T/npm/react-native-0.61.5.tgz -C $T/npm $RN && cp $T/npm/$RN $T/aars/
fi
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qq -o "$j" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true; }
      # Kotlin finds top-level functions (lifecycleScope, doOnPreDraw, ...) through the module files
      [ -f "$j" ] && { unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d $T/aar-classes 2>/dev/null || true; }
    done
    [ -d "$dir/res" ] && { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g'
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # support-library res clash with AndroidX res: their classes stay, their res are left out
  case "$name" in com.android.support.*) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done
# every R package that the code imports, but the two hand-written ones
kinds='(id|layout|string|drawable|color|dimen|style|styleable|mipmap|anim|array|raw|attr|xml|integer|bool)'
same=$(grep -rlP "(?<![\w.])R\.$kinds\." src/main/java | xargs -r grep -LP '^\s*import\s+[\w.]+\.R\s*;?\s*$' | xargs -r grep -m1 -hoP '^package\s+\K[\w.]+')
full=$(grep -rhoP "\b[a-z]\w*(\.[a-z_]\w*)+(?=\.R\.$kinds\.)" src/main/java)
for p in $(grep -rhoP '^\s*import\s+\K[\w.]+(?=\.R\s*;?\s*$)' src/main/java stubs 2>/dev/null) $same $full; do
  case "$p" in com.quarinex.kidsocket|com.quarinex.kidgosocket|android) ;; *) pkgs+=("$p");; esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.lorlera.customapplication$' | sort -u | paste -sd:)
rm -rf $T/generated-sources/r/*
# the app's assets (the IM configuration file kwimconfig) go into the resource package too
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
rm -rf $T/generated-sources/r/com/quarinex/kidsocket $T/generated-sources/r/com/quarinex/kidgosocket
# galroza as its own program: the same resources (so the same ids) under its own manifest (label, version, theme)
aapt package -f --auto-add-overlay -M src/galroza/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -F $T/galroza-resources.ap_
