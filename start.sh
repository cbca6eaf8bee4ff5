#!/usr/bin/env bash
# The start: builds, then runs the app under Robolectric with the stand-in server beside it.
# Reads the phone's inputs on standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile >&2
# A second call: the type filter given on the command line would reach the pom's copy-aars execution too.
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/test.cp >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/test.cp)" com.norsatra.running.Phone
