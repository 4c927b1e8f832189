#!/bin/bash
# Unpacks the AARs that Maven resolved (target/aars.txt): their classes go into target/classes,
# their resources and the app's into one resource apk, with R.java, by Debian's aapt.
set -euo pipefail
target=$1
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars.txt"); do
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # the app holds androidx.lifecycle.runtime.R itself
    if [ "$pkg" != androidx.lifecycle.runtime ]; then packages+=("$pkg"); fi
    if [ -d "$dir/res" ]; then
        # aapt 10 takes resources made for aapt2 once these are written the older way
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
