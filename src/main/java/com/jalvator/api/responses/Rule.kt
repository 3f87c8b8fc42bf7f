/*
 * Wraps one rule text. With no annotation, Gson maps the JSON key named after the property, rule.
 */
package com.jalvator.api.responses

data class Rule(val rule: String)
