#!/bin/sh
# Debian's aapt and the framework-res.apk it links against; nothing else is installed outside Maven.
set -eu
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update
DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
