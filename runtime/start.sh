#!/bin/sh
# Starts the runtime client from this folder, with lib/* on the class path.
cd "$(dirname "$0")" && exec java -cp "lib/*" com.pritalia.j2db.runtime.J2DBRuntimeClient "$@"
