#!/usr/bin/env bash
# Builds the app, starts the stand-in score server (stubs/) on the port that Scorecard.jad names
# and opens the MIDlet in MicroEmulator's phone window; under Xvfb on :99 where there is no display.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" ScoreServer 8642 stubs/data &
pids=$!
if [ -z "$DISPLAY" ]; then
  export DISPLAY=:99
  Xvfb :99 -screen 0 640x560x24 &
  pids="$pids $!"
  sleep 1
  echo "phone window on DISPLAY=:99 (screenshot: DISPLAY=:99 import -window root phone.png)"
fi
trap 'kill $pids' EXIT
java -Dfile.encoding=ISO-8859-1 -cp "$cp" org.microemu.app.Main \
  --appclassloader system --propertiesjad Scorecard.jad MainMidlet
