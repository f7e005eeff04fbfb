/*
 * Runnable that replays archived requests: it checks that the app was initialized, takes the
 * shared archive lock without waiting, and asks ArchiveManager to process the archive.
 */
package com.avos.avoscloud;

final class ArchiveTask implements Runnable {

  @Override
  public void run() {
    if (AppContext.isDebugLogEnabled()) {
      AVLogger.DebugLog.print("trying to send archive request");
    }
    if (ObjectUtils.isBlank(AppContext.applicationId) || AppContext.applicationContext == null) {
      AVLogger.ErrorLog.print("applicationContext is null, Please call AVOSCloud.initialize first");
      return;
    }
    // tryLock makes a run that finds the lock held skip this round instead of blocking.
    if (ArchiveLocks.archiveLock.tryLock()) {
      try {
        ArchiveManager.getInstance().handleArchivedRequests(true);
      } catch (Exception e) {
        AVLogger.ErrorLog.printException("Exception happended during processing archive requests", e);
      } finally {
        ArchiveLocks.archiveLock.unlock();
      }
    }
  }
}
