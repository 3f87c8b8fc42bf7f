package com.valvilio.corebase.region.model;

/**
 * A market the app serves. Each region names the tenant code that selects it and the core web
 * site the region's pages live on.
 */
public abstract class Region {

    private final String id;
    private final String regionCode;
    private final RegionConfig regionConfig;

    protected Region(String id, String regionCode, RegionConfig regionConfig) {
        this.id = id;
        this.regionCode = regionCode;
        this.regionConfig = regionConfig;
    }

    /** Lower-case id, for example "us". */
    public String getId() {
        return id;
    }

    /** Upper-case country code, for example "US". */
    public String getRegionCode() {
        return regionCode;
    }

    public RegionConfig getRegionConfig() {
        return regionConfig;
    }

    @Override
    public String toString() {
        return regionCode;
    }
}
