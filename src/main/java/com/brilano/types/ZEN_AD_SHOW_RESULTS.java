package com.brilano.types;

/**
 * The result of a show request, handed to the game as its value.
 */
public enum ZEN_AD_SHOW_RESULTS {
	/**
	 * The game reads these numbers, so keep them when reordering.
	 */
	ZEN_AD_SHOW_SUCCEED(0),
	ZEN_AD_NOT_READY(1),
	ZEN_AD_SHOW_FAILED(2),
	;

	private int m_value;

	private ZEN_AD_SHOW_RESULTS(int value)
	{
		m_value = value;
	}

	public int value()
	{
		return m_value;
	}
}
