package com.brilano.pn;

import com.parse.ParseObject;

/**
 * The push user, registered with Parse before it is initialised.
 */
public class ZenPnUser extends ParseObject {
}
