package settings

/**
 * The terms and conditions part of the Canadian app settings (AppSettingsResponseCA); nothing reads
 * its fields yet, so it carries none.
 */
class TermsAndConditionsSettings
