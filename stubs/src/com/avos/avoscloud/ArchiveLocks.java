// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import java.util.concurrent.locks.ReentrantLock;

class ArchiveLocks {
  static final ReentrantLock archiveLock = new ReentrantLock();
}
