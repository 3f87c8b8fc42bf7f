/*
 * Declares an empty SprigSurvey interface with no members.
 */
package com.jalvator.feature.survey

interface SprigSurvey
