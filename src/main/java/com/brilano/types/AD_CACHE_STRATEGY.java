/*
 * Defines ad caching strategies whose integer codes come from native methods. valueOf(int) maps a
 * code back to its constant.
 */
package com.brilano.types;

import java.util.HashMap;
import java.util.Map;

public enum AD_CACHE_STRATEGY {
	/**
	 * Each constant's code is fetched by a native call while the enum class initializes. The
	 * native library must therefore be loaded before any constant is first used.
	 */
	AD_CACHE_STRATEGY_SYNC(getValueOfAdCacheStrategySync()),
	AD_CACHE_STRATEGY_ASYNC(getValueOfAdCacheStrategyAsync()),
	AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE(getValueOfAdCacheStrategySyncUntilAllDone()),
	AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE(getValueOfAdCacheStrategyAsyncOnceAsWhole()),
	AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG(getValueOfAdCacheStrategyAsyncWithConfig()),
	;

    private static final AD_CACHE_STRATEGY DEFAULT_STRATEGY = AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG;

    private static Map<Integer, AD_CACHE_STRATEGY> m_data = null;
	
	private int m_value;

	private AD_CACHE_STRATEGY(int value)
	{
		m_value = value;
	}
	
	// Falls back to DEFAULT_STRATEGY for unknown values
	public static AD_CACHE_STRATEGY valueOf(int value)
	{
        // The code-to-constant map is built on the first lookup. If two constants share a code,
        // the one declared later wins.
        if (m_data == null)
        {
            m_data = new HashMap<Integer, AD_CACHE_STRATEGY>();
            for (AD_CACHE_STRATEGY e : AD_CACHE_STRATEGY.values())
            {
                 m_data.put(e.m_value, e);
            }
        }

        if (m_data.containsKey(value))
            return m_data.get(value);

        // For example, a code that matches none of the five constants yields
        // AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG.
        return DEFAULT_STRATEGY;
	}

	private static native int getValueOfAdCacheStrategySync();
	private static native int getValueOfAdCacheStrategyAsync();
	private static native int getValueOfAdCacheStrategySyncUntilAllDone();
	private static native int getValueOfAdCacheStrategyAsyncOnceAsWhole();
	private static native int getValueOfAdCacheStrategyAsyncWithConfig();
}
