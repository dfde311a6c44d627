package com.mivorio.dev623844.app779556;

/**
 * A lazily created singleton, held by a nested holder class.
 */
public final class ConfigSingleton {

	/**
	 * The JVM initializes this holder only on first access to INSTANCE.
	 */
	private static final class InstanceHolder {
		public static final ConfigSingleton INSTANCE = new ConfigSingleton();
	}

	private ConfigSingleton() {

	}

}
