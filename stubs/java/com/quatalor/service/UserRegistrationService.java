// Stand-in for the autofill SDK's (com.quatalor, not served) UserRegistrationService.
package com.quatalor.service;

public class UserRegistrationService {
}
