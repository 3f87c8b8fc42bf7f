// Stand-in for the autofill SDK's (com.quatalor, not served) DownloadSchemaService.
package com.quatalor.service;

public class DownloadSchemaService {
}
