# Build step: installs the npm assets, derives aapt's public ids from R.java and packs the manifest and resources.
set -e
npm ci --legacy-peer-deps --no-audit --no-fund
g=target/res
a=node_modules/@react-navigation/elements/src/assets
mkdir -p $g/raw $g/drawable $g/values target/monitor
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf node_modules/@expo-google-fonts/nunito-sans/NunitoSans_*.ttf $a/back-icon.png $a/back-icon-mask.png; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  case $f in *.ttf) cp $f $g/raw/$n.ttf ;; *) cp $f $g/drawable/$n.png ;; esac
done
awk 'BEGIN { print "<resources>" } /class/ { t = $5 } /0x7f/ { if (t == "style") gsub("_", ".", $4); sub(";", "", $6); print "  <public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>" } END { print "</resources>" }' src/main/java/com/melvevan/kanea/R.java > $g/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $g -I "$1" -F target/app.ap_
unzip -oq "$2" classes.jar -d target/monitor
