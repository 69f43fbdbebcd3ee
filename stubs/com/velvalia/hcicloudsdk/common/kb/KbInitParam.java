package com.velvalia.hcicloudsdk.common.kb;

import com.velvalia.hcicloudsdk.common.BaseConfig;

/** Stand-in for the cloud SDK's KbInitParam (stubs/): key=value parameters. */
public class KbInitParam extends BaseConfig {
}
