#!/usr/bin/env bash
# Called by the pom: unpacks the copied aars onto the classpaths and has Debian's aapt make R
# and the resource apk that Robolectric loads.
# Usage: build/aars.sh <target dir> <generated R dir>
set -euo pipefail
target=$1
rdir=$2
framework=/usr/share/android-framework-res/framework-res.apk

res_args=(-S src/main/res)
unpack() { # unpack <aar folder> <classes folder>
  find "$target/aar/$1" -name '*.aar' | sort | while read -r aar; do
    dir="$target/aar-x/${aar#$target/aar/}"
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    echo "$dir"
  done
}
for dir in $(unpack main "$target/classes"); do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
unpack test "$target/test-classes" >/dev/null

mkdir -p "$rdir" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -J "$rdir" -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:cn.pedant.SweetAlert:com.pnikosis.materialishprogress:com.tuyenmonkey.mkloader:com.akexorcist.roundcornerprogressbar

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.nordalix.autonetworksignalrefresherspeedbooster
EOF
