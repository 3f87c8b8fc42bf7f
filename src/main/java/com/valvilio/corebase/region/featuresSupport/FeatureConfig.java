package com.valvilio.corebase.region.featuresSupport;

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge;
import com.valvilio.corebase.region.bridge.RegionManagerBridge;
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge;
import com.valvilio.corebase.region.featuresSupport.debug.DebugFeatureHelper;
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper;
import com.valvilio.corebase.region.model.Region;

/**
 * One feature of the app as the current region sees it: whether the region (with its flags and
 * experiments) supports it, and the base URL its service is reached at. Subclasses state the rule
 * and, when the feature has its own service, the registry of that service's hosts.
 */
public abstract class FeatureConfig {

    /** Which base URL a caller asks for. */
    public enum BaseUrlTag {
        /** The feature's own service, from its registry. */
        NEW_FEATURE_BASE_URL,
        /** The region's core web site. */
        CORE_RAKUTEN_BASE_URL
    }

    /** The name under which a custom base URL for the core web site is saved. */
    public static final String CORE_FEATURE_NAME = "core";

    private final RegionManagerBridge regionManager;
    private final ExperimentServiceManagerBridge experimentServiceManager;
    private final FeatureFlagManagerBridge featureFlagManager;

    private FeatureBaseUrlRegistry featureBaseUrlRegistry;
    private Region registryRegion;
    private DebugFeatureHelper debugFeatureHelper;
    private NavigationFeatureHelper navigationFeatureHelper;

    protected FeatureConfig(RegionManagerBridge regionManager,
                            ExperimentServiceManagerBridge experimentServiceManager,
                            FeatureFlagManagerBridge featureFlagManager) {
        this.regionManager = regionManager;
        this.experimentServiceManager = experimentServiceManager;
        this.featureFlagManager = featureFlagManager;
        AppFeatureConfigsRegistry.register(this);
    }

    /** The rule: whether [region], with these flags and experiments, has the feature. */
    public abstract boolean isFeatureSupportedBy(Region region,
                                                 ExperimentServiceManagerBridge experimentServiceManager,
                                                 FeatureFlagManagerBridge featureFlagManager);

    public boolean isFeatureSupported() {
        return isFeatureSupportedBy(getRegion(), experimentServiceManager, featureFlagManager);
    }

    public Region getRegion() {
        return regionManager.currentRegion();
    }

    public RegionManagerBridge getRegionManager() {
        return regionManager;
    }

    public ExperimentServiceManagerBridge getExperimentServiceManager() {
        return experimentServiceManager;
    }

    public FeatureFlagManagerBridge getFeatureFlagManager() {
        return featureFlagManager;
    }

    /**
     * The hosts of the feature's own service in [region]; null when the feature has none and lives
     * on the core web site.
     */
    public FeatureBaseUrlRegistry createNewFeatureBaseUrlRegistry(Region region) {
        return null;
    }

    protected DebugFeatureHelper createNewDebugFeatureHelper(Region region) {
        return new DebugFeatureHelper(getFeatureName(), region.getId());
    }

    /** How the feature shows in the navigation of [region]; null when it has no entry there. */
    protected NavigationFeatureHelper createNewNavigationFeatureHelper(Region region,
                                                                       ExperimentServiceManagerBridge experimentServiceManager,
                                                                       FeatureFlagManagerBridge featureFlagManager) {
        return null;
    }

    public NavigationFeatureHelper getNavigationFeatureHelper() {
        if (navigationFeatureHelper == null) {
            navigationFeatureHelper = createNewNavigationFeatureHelper(getRegion(), experimentServiceManager, featureFlagManager);
        }
        return navigationFeatureHelper;
    }

    public DebugFeatureHelper getDebugFeatureHelper() {
        if (debugFeatureHelper == null) {
            debugFeatureHelper = createNewDebugFeatureHelper(getRegion());
        }
        return debugFeatureHelper;
    }

    /**
     * The base URL for [tag] in the current region and environment. A base URL saved for the
     * custom environment wins over the registries.
     */
    public String getFeatureBaseUrl(BaseUrlTag tag) {
        Region region = getRegion();
        if (tag == BaseUrlTag.NEW_FEATURE_BASE_URL) {
            String custom = regionManager.customFeatureBaseUrl(getFeatureName());
            if (custom != null) {
                return custom;
            }
            FeatureBaseUrlRegistry registry = getFeatureBaseUrlRegistry(region);
            if (registry != null) {
                return registry.getBaseUrl(regionManager.currentEnvironment());
            }
        }
        String customCore = regionManager.customFeatureBaseUrl(CORE_FEATURE_NAME);
        if (customCore != null) {
            return customCore;
        }
        return region.getRegionConfig().getCoreBaseUrl(regionManager.currentEnvironment());
    }

    private synchronized FeatureBaseUrlRegistry getFeatureBaseUrlRegistry(Region region) {
        if (featureBaseUrlRegistry == null || registryRegion != region) {
            featureBaseUrlRegistry = createNewFeatureBaseUrlRegistry(region);
            registryRegion = region;
        }
        return featureBaseUrlRegistry;
    }

    /** The name a custom base URL for this feature is saved under: the config's class name. */
    public String getFeatureName() {
        return getClass().getSimpleName();
    }

    /** Drops what was built for the previous region or environment. */
    public void clearCache() {
        synchronized (this) {
            featureBaseUrlRegistry = null;
            registryRegion = null;
        }
        debugFeatureHelper = null;
        navigationFeatureHelper = null;
    }
}
