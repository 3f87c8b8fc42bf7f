package com.jalvator.model;

/**
 * The model of a dialog's MVP triple.
 */
public abstract class BaseDialogModel extends BaseModel {
}
