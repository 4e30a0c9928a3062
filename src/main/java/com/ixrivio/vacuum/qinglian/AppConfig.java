/*
 * Static settings read directly across the app. The final ints name regions and product variants.
 * The other fields hold the current region, server, variant and feature switches. These are not
 * final and have no locking or checks, so any code can reassign them at run time.
 */
package com.ixrivio.vacuum.qinglian;

/**
 * Build-wide settings: the three regional versions, the current one, the product variant and the
 * feature switches the screens read.
 */
public class AppConfig {

    // Regional versions, as App.resolveDeviceType returns them; also the index of the cloud host
    // in the cloud_hosts setting.
    public static final int chinaVersion = 0;
    public static final int europeVersion = 1;
    public static final int overseasVersion = 2;

    // The region in use; CloudInitializer sets it from the stored country code at start.
    public static int deviceType = chinaVersion;

    /**
     * currentServer starts as defaultServer, and nothing here limits what it may be set to.
     */
    public static final int defaultServer = 0;
    public static int currentServer = defaultServer;

    // Product variant; DeviceHolder picks its product ids from it.
    public static final int variantGroup1 = 1;
    public static final int variantGroup2 = 2;
    public static final int variantGroup3 = 3;
    public static final int variantGroup4 = 4;
    /**
     * Starts at variantGroup1. Nothing here limits it to the four variant constants.
     */
    public static int variant = variantGroup1;

    public static boolean openCvEnabled = true;
    public static boolean privacyPolicyEnabled = true;
    public static boolean showAgreement = true;
    public static boolean enablePrivacyLinks = true;
    public static boolean showVersionSuffix = false;
    // Shows the firmware upgrade description.
    public static boolean enabled = true;
    public static boolean supportManualControl = true;
    public static boolean showErrorInfo = true;
    public static boolean drawContourMap = true;
    public static boolean showDockLogo = true;
    public static boolean useBinaryGrid = false;
}
