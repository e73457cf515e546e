#!/usr/bin/env bash
# Builds the platform and starts it through the player stand-in.
# Usage: bash stubs/start.sh [disc folder, default the sample disc] [title, default 1]
set -e
cd "$(dirname "$0")/.."
build=$(mvn -B -q -DskipTests process-classes 2>&1) || { echo "$build"; exit 1; }
exec java @target/platform.args player.HostExample "${1:-target/disc}" "${2:-1}" stubs/player.properties
