// Stand-in for the autofill SDK's (com.quatalor, not served) ModelBase: the base of the SDK server's response models.
package com.quatalor.core.model;

public abstract class ModelBase {
}
