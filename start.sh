#!/usr/bin/env bash
# The README's start: the backend stand-in from stubs/ on this machine, then the launcher
# (src/test/kotlin/.../AppLauncher.kt) under Robolectric; both stop at the end.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
DATA=${BACKEND_DATA:-target/backend-data.json}
python3 stubs/backend/backend.py --port 0 --data "$DATA" > target/backend.out &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
until grep -q LISTENING target/backend.out 2>/dev/null; do sleep 0.1; done
export PLP_API_BASE="http://127.0.0.1:$(awk '{print $2}' target/backend.out)/plp_server/"
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.redirect=false
