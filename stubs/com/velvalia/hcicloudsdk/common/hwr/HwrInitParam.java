package com.velvalia.hcicloudsdk.common.hwr;

import com.velvalia.hcicloudsdk.common.BaseConfig;

/** Stand-in for the cloud SDK's HwrInitParam (stubs/): key=value parameters. */
public class HwrInitParam extends BaseConfig {
}
