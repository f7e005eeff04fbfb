package com.avos.avoscloud;

/**
 * The two kinds OperationRecord can be created as, snapshot or pending, which isSnapshotType and
 * isPending test.
 */
enum OperationType {
  kAVOperationSnapshot, kAVOperationPendingOperation;
}
