#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, writes the manifest with the flavour's package,
# runs aapt for R and the resource APK, tells Robolectric where they are, and makes the API
# stand-in's key store, trust store and hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
APP=com.project.haocai.voicechat
FLAVOUR=com.melvonix.union
HOSTS="api.voicechat.example api.app.example api.chat.example api.main.example api.paydemo.example m.app.example"
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res

# AARs: classes.jar and libs/*.jar into the class directories; res kept for aapt.
res_args=() packages=(com.sylavex.penguin com.dm.tayj unnamed)
unpack() { # aar dir, class dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar); tmp=$T/aar-res/$name
  rm -rf "$tmp"; unzip -qo "$aar" -d "$tmp"
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" || [ $? = 11 ]; }; done
  pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  case "$name" in androidx.core.core-*|androidx.coordinatorlayout.*) return;; esac
  [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ] && res_args+=(-S "$tmp/res")
  return 0
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do # test-only AARs (androidx.test:monitor): classes only
  [ -f "$a" ] && [ ! -f $T/aars/main/$(basename "$a") ] && { n=${#res_args[@]}; unpack "$a" $T/test-classes; res_args=("${res_args[@]:0:n}"); }
done

# The manifest as Android's build hands it on: the flavour's package, class names in full.
sed -e "s/package=\"$APP\"/package=\"$FLAVOUR\"/" -e "s/android:name=\"\./android:name=\"$APP./g" \
  src/main/AndroidManifest.xml > $T/AndroidManifest.xml

extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$APP" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -J $T/generated-sources/r --custom-package $APP --extra-packages "$extra" -F $T/resources.ap_ 2>&1 \
  | grep -v 'warning\|^ *$' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed"; exit 1; }

top=$(pwd); case $T in /*) top=;; esac
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=${top:+$top/}$T/AndroidManifest.xml
android_resource_apk=${top:+$top/}$T/resources.ap_
android_custom_package=$APP
PROPS

# The API stand-in: its certificate names every API host; runs resolve those hosts to this machine.
if [ ! -f $T/stub-trust.jks ]; then
  san=$(printf 'dns:%s,' $HOSTS localhost); san=${san%,}
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.voicechat.example" \
    -ext "SAN=$san" -keystore $T/stub-server.jks -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $T/stub-server.jks -storepass changeit -file $T/stub.cer >/dev/null 2>&1
  keytool -importcert -alias stub -file $T/stub.cer -keystore $T/stub-trust.jks -storepass changeit -noprompt >/dev/null 2>&1
fi
echo "127.0.0.1 localhost $HOSTS" > $T/stub-hosts
