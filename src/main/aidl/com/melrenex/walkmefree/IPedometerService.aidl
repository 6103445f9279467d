package com.melrenex.walkmefree;

/** The binder that PedometerService.onBind returns */
interface IPedometerService {
	int getSteps();
	void setSteps(int s);
	void startMeter();
	void stopMeter();
	void setSensitivity(double i);
	void setDetector(int i);
	boolean isWalking();
}
