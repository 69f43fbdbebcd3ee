package com.velvalia.hcicloudsdk.common.asr;

import com.velvalia.hcicloudsdk.common.BaseConfig;

/** Stand-in for the cloud SDK's AsrInitParam (stubs/): key=value parameters. */
public class AsrInitParam extends BaseConfig {
}
