// Stand-in for the pull-to-refresh library's Mode enum (obfuscated name g): which ends can be pulled.
package com.handmark.pulltorefresh.library;

public enum g {
	/**
	 * Lacks the library's MANUAL_REFRESH_ONLY mode.
	 */
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean start() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean end() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
