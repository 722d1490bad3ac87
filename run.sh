#!/bin/sh
# Builds the MIDlet suite, starts the lyrics service's stand-in (stubs/) and
# opens the MIDlet in MicroEmulator's window, pointed at the stand-in through
# the JVM's proxy settings. The stand-in stops when the emulator closes.
cd "$(dirname "$0")" || exit 1
PORT=${PORT:-8090}
mvn -q -B package -DskipTests dependency:copy \
	-Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target || exit 1
java stubs/LyricsService.java "$PORT" stubs/songs.txt &
SERVICE=$!
trap 'kill $SERVICE' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
	-jar target/microemulator-2.0.4.jar --appclasspath target/lyrics.jar Midlet
