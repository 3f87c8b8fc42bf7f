// Stand-in for the autofill SDK's (com.quatalor, not served) PerformanceStatsService.
package com.quatalor.service;

public class PerformanceStatsService {
}
