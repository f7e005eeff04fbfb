/*
 * Waits ten seconds, or less if interrupted, then has the owning PrefStore write every queued
 * preference change in one batch.
 */
package com.torlelia.tuiguang;

class DelayedSaveThread extends Thread {
      
    final PrefStore owner;

    DelayedSaveThread(PrefStore owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.flush();
    }
}
