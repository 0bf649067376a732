/*
 * Creates one process-wide ConfigManager and one fixed pool of three threads on first use. Both
 * getters are synchronized, so concurrent first calls still get the same instance and the same
 * pool.
 */
package com.norbenex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the background pool shared by the image loader and the file downloader.
 */
public class ConfigManager {
	private static ConfigManager instance = null;
	private ExecutorService executor = null;

	public static synchronized ConfigManager getInstance() {
		if (instance == null)
			instance = new ConfigManager();
		return instance;
	}

	public synchronized ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newFixedThreadPool(3);
		return executor;
	}
}
