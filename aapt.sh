#!/bin/sh
# generate-sources step (run by exec-maven-plugin from the project folder):
# unpack the AARs that maven-dependency-plugin copied to target/aar, put their classes
# into target/classes, then let aapt v1 build R.java (app + every AAR package) and the
# resource APK that Robolectric loads (target/resources.ap_).
set -e
T=target
rm -rf $T/aars
mkdir -p $T/aars $T/classes $T/generated-sources/r
res="-S src/main/res"
pkgs="com.tools.lock:com.tools.universalwifi.toastlib:com.yzq.zxinglibrary:com.qq.e"
for aar in $T/aar/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=".."/> and a format on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # forward references to ids defined later in the same layout
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"   # an R only where the AAR has symbols
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ -A src/main/assets \
  --extra-packages "$pkgs" $res
