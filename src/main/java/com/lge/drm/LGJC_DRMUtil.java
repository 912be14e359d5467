package com.lge.drm;

/**
 * Base class of DRMUtil.
 */
public class LGJC_DRMUtil {
}
