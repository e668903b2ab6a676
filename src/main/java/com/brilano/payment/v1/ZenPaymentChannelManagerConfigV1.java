package com.brilano.payment.v1;

import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;

/**
 * The payment channels to create for ZenPaymentChannelManagerV1.
 */
public class ZenPaymentChannelManagerConfigV1 extends ZenPaymentChannelManagerConfig {
}
