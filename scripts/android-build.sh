#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/material/Glide AARs onto the class
# paths, compiles the resources with Debian's aapt (R for the app and each AAR package) and builds
# native-lib with gcc. Arguments: the target folder and framework-res.apk.
set -euo pipefail
target=$1; framework=$2
app=$(pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"

unpack() { # $1 = ':'-joined AAR list, $2 = class output folder; prints each unpacked folder
  local IFS=':'
  for aar in $1; do
    [ -n "$aar" ] || continue
    local dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
      for jar in "$dir"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
      if [ -d "$dir/res" ]; then # rewrites that aapt v1 needs
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$dir/res" -name '*.xml' -path '*values*' -exec perl -0pi -e 's#(<attr) format="[^"]*" (name="android:[^"]+")#$1 $2#g; s#(<attr) (name="android:[^"]+") format="[^"]*"#$1 $2#g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
    echo "$dir"
  done
}

main_dirs=$(unpack "$(cat "$target/aar-main.txt")" "$target/classes")
unpack "$(cat "$target/aar-test.txt")" "$target/test-classes" > /dev/null

res_args=(-S "$app/src/main/res"); packages=()
for dir in $main_dirs; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$app/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$app/src/main/assets" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

# native-lib: the server address comes from the one setting in res/values/config.xml.
server=$(sed -n 's#.*name="server_address"[^>]*>\([^<]*\)<.*#\1#p' "$app/src/main/res/values/config.xml")
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -DSERVER_ADDRESS="\"$server\"" \
  -o "$target/native/libnative-lib.so" "$app/src/main/cpp/native-lib.c"
