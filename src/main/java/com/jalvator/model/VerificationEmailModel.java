/*
 * Empty model type with no members; VerificationEmailFragment creates one for its presenter.
 */
package com.jalvator.model;

public class VerificationEmailModel extends BaseModel {
}
