package com.velvalia.hcicloudsdk.common.hwr;

import com.velvalia.hcicloudsdk.common.BaseConfig;

/** Stand-in for the cloud SDK's HwrConfig (stubs/): key=value parameters. */
public class HwrConfig extends BaseConfig {
}
