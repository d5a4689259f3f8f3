/*
 * Runs one countdown tick: it sleeps one second and decrements the activity's counter. At zero it
 * posts message 1 and resets the counter to 60; otherwise it posts message 2 and calls
 * startCountdown for the next tick.
 */
package com.dorlevel.yitianxia.activity;

class CountdownTask implements Runnable {
	final ForgetPasswordActivity activity;

	CountdownTask(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.countdownSeconds--;
		if (activity.countdownSeconds == 0) {
			activity.sendCodeHandler.sendEmptyMessage(1);
			activity.countdownSeconds = 60;
		} else {
			activity.sendCodeHandler.sendEmptyMessage(2);
			activity.startCountdown();
		}
	}

}
