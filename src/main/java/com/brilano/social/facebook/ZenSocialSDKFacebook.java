package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapter;

/**
 * The Facebook social adapter.
 */
public class ZenSocialSDKFacebook extends ZenSocialSDKAdapter {
}
