/*
 * One tick of the verification-code countdown: waits a second, decrements the activity's shared
 * counter, then either restores the button or shows the new count and schedules the next tick.
 */
package com.dorlevel.yitianxia.activity;

class CountdownRunnable implements Runnable {
	
	RegisterActivity activity;
	CountdownRunnable(RegisterActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Starting from 60, there are sixty ticks: 60→59 sends 2, and so on, until 1→0 sends 1 and
		// resets the counter to 60 for the next request.
		activity.countdownSeconds--;
		if (activity.countdownSeconds == 0) {
			//变为普通按钮
			activity.registerHandler.sendEmptyMessage(1);
			activity.countdownSeconds = 60;
		} else {
			//继续倒计时
			activity.registerHandler.sendEmptyMessage(2);
			activity.startCountdown();
		}
	}
}
