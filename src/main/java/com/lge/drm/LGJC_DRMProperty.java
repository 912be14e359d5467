package com.lge.drm;

/**
 * Base class of DRMProperty.
 */
public class LGJC_DRMProperty {
}
