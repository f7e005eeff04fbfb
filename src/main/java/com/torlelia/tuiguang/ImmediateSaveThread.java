/*
 * Makes the owning PrefStore write its queued preference changes at once, without the delayed
 * thread's wait.
 */
package com.torlelia.tuiguang;

class ImmediateSaveThread extends Thread {
      
    final PrefStore owner;

    ImmediateSaveThread(PrefStore owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.flush();
    }
}
