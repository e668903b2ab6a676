package com.torreno.ad;

/**
 * Something that can show a loaded ad with the caller's flag.
 */
public interface ZenShowAdProtocal {
	/**
	 * The flag comes from the caller; this interface gives it no meaning.
	 */
	void doShowAd(int _flag);
}
