/*
 * Builds the SearchFeedConfigFactory for the search feed. It combines an optional semantic search
 * experiment value with the autocomplete path and extra headers from SearchFeatureConfig.
 * createSearchFeedConfigFactory reads the semantic search settings from the feature flag manager
 * and looks up the experiment model under the settings' key. When that model is enabled, the
 * method logs an exposure and reads a String value; otherwise it passes null. get delegates to
 * that static method.
 */
package com.jalvator.feature.discovery.search.di;

import com.jalvator.api.responses.SemanticSearchSettings;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.experimentService.model.ExperimentServiceModel;
import com.jalvator.feature.discovery.search.config.SearchFeatureConfig;
import com.jalvator.feature.discovery.search.data.experiments.SemanticSearchExperiment;
import com.jalvator.feature.discovery.search.domain.update.SearchFeedConfigFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.jvm.internal.Reflection;

import timber.log.Timber;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchFeedViewModelModule_GetSearchFeedConfigFactoryFactory implements Factory {

    public static final class InstanceHolder {
    }

    public static SearchFeedConfigFactory createSearchFeedConfigFactory() {
        String str;
        SearchFeatureConfig searchFeatureConfig = SearchFeatureConfig.INSTANCE;
        SemanticSearchSettings semanticSearchSettings = null;
        // The flag manager's result is loosely typed, so the instanceof check below turns anything
        // that is not a SemanticSearchSettings, null included, into null instead of casting it.
        Object semanticSearchSettings2 = searchFeatureConfig.getFeatureFlagManager().getSemanticSearchSettings();
        if (!(semanticSearchSettings2 instanceof SemanticSearchSettings)) {
            semanticSearchSettings2 = null;
        }
        SemanticSearchSettings semanticSearchSettings3 = (SemanticSearchSettings) semanticSearchSettings2;
        // Settings count only when present and enabled. For example, settings whose
        // getExperimentEnabled is false leave semanticSearchSettings null, and the resulting
        // factory gets a null experiment value.
        if (semanticSearchSettings3 != null && semanticSearchSettings3.getExperimentEnabled()) {
            semanticSearchSettings = semanticSearchSettings3;
        }
        String str2 = null;
        // The experiment value is only read while the semantic search experiment is enabled
        if (semanticSearchSettings != null) {
            ExperimentServiceManager experimentServiceManager = ExperimentServiceManager.INSTANCE;
            String experimentKey = semanticSearchSettings.getExperimentKey();
            new SemanticSearchExperiment(experimentKey);
            ExperimentServiceModel experimentModel = ExperimentServiceManager.getExperimentModel(experimentKey);
            // A missing model, or one whose enabled field is false, yields null without logging an
            // exposure, so an exposure is recorded only on the path that goes on to read a value.
            if (experimentModel == null || !experimentModel.enabled) {
                str = null;
            } else {
                ExperimentServiceManager.logExposure(experimentKey, experimentModel);
                str = (String) ExperimentServiceManager.getExperimentValue(Reflection.a.b(String.class), experimentModel);
                Timber.Forest.d("*** getExperimentValue for key = " + experimentKey + " :: value = " + str);
            }
            str2 = str;
        }
        // Every path that skips the read leaves str2 null. The autocomplete path and extra headers
        // are passed in every case, while the experiment value is set only when both the settings
        // and the model were enabled.
        return new SearchFeedConfigFactory(str2, searchFeatureConfig.getAutocompletePath(), searchFeatureConfig.getExtraHeaders());
    }

    @Override
    public final Object get() {
        // Each call runs the whole lookup again and builds a new factory; nothing is cached in
        // this class.
        return createSearchFeedConfigFactory();
    }
}
