package com.brilano.social;

/**
 * The settings a social adapter is initialised with; each SDK's config extends it.
 */
public class ZenSocialSDKAdapterConfig {
}
