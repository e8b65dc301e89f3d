#!/bin/bash
# The start command (README): builds the project, then runs the script console under Robolectric on
# the script file named as the first argument, or on standard input without one.
set -euo pipefail
script="${1:--}"
if [ "$script" != "-" ]; then script="$(realpath "$script")"; fi
cd "$(dirname "$0")/../.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Djdk.net.hosts.file=stubs/host/hosts -Drobolectric.usePreinstrumentedJars=false -Dscript="$script" \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.tg.sc33t.tw.host.Console
