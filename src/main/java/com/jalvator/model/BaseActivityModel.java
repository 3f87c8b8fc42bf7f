package com.jalvator.model;

/**
 * The model of an activity's MVP triple (Activity -> Presenter(Model, View)).
 */
public abstract class BaseActivityModel {
}
