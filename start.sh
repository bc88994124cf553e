#!/usr/bin/env bash
# Starts the recommendation server's stand-in, runs the host's example (FindPageExample) under Robolectric, then stops the server.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/server/FindServer.java &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/8917) 2>/dev/null && break; sleep 0.2; done
mvn -B -Dtest=FindPageExample -Dsurefire.failIfNoSpecifiedTests=false test
