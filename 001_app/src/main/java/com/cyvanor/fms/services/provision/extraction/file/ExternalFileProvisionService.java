/*
 * A file provision service variant whose isSilent always returns false.
 */
package com.cyvanor.fms.services.provision.extraction.file;

public final class ExternalFileProvisionService extends FileProvisionService {
  @Override
  public boolean isSilent() {
    return false;
  }
}
