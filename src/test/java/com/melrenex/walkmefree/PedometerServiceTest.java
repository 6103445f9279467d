/*
 * Tests PedometerService through its binder interface, using a simulated accelerometer. walk feeds
 * synthetic samples to every registered listener, and each test checks the step count for a given
 * detector, sensitivity or stopped meter. addAccelerometer, sensorManager and walk are static so
 * WalkMeTest can reuse them.
 */
package com.melrenex.walkmefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PedometerServiceTest {

	private Sensor accelerometer;

	/** The accelerometer that the service listens to; added before the service is created. */
	static Sensor addAccelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).addSensor(sensor);
		return sensor;
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** A walk: a sine of 4 m/s² on x, 20 samples a cycle, with slight noise, gravity on z. */
	static void walk(Sensor sensor, int cycles) {
		// The fixed seed makes each call replay the same noise, so the counts are repeatable.
		Random noise = new Random(7);
		for (int i = 0; i < cycles * 20; i++) {
			// The largest change between consecutive samples is about 1.25 m/s², that is 4 · 2
			// sin(π/20).
			float x = (float) (4 * Math.sin(2 * Math.PI * i / 20) + 0.05 * noise.nextGaussian());
			shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensor).setValues(new float[] { x, 0, 9.81f }).build());
		}
	}

	@Before
	public void setUp() {
		accelerometer = addAccelerometer();
	}

	/**
	 * Each call builds a new service, so two calls give two meters listening to the same sensor.
	 */
	private IPedometerService start(int algorithm, double sensitivity) throws Exception {
		IPedometerService pedometer = IPedometerService.Stub.asInterface(Robolectric
				.buildService(PedometerService.class).create().get().onBind(new Intent()));
		pedometer.setDetector(algorithm);
		pedometer.setSensitivity(sensitivity);
		pedometer.startMeter();
		return pedometer;
	}

	@Test
	public void walkCountsAboutOneStepACycle() throws Exception {
		IPedometerService pedometer = start(3, 50);
		walk(accelerometer, 20);
		int steps = pedometer.getSteps();
		// Twenty cycles were walked, so the test allows from 10 to 30 steps.
		assertTrue("steps " + steps, steps >= 10 && steps <= 30);
		assertTrue(pedometer.isWalking());
	}

	@Test
	public void sensitivity300CountsNone() throws Exception {
		IPedometerService pedometer = start(3, 300);
		walk(accelerometer, 20);
		assertEquals(0, pedometer.getSteps());
	}

	@Test
	public void stoppedMeterCountsNone() throws Exception {
		IPedometerService pedometer = start(3, 50);
		pedometer.stopMeter();
		walk(accelerometer, 20);
		assertEquals(0, pedometer.getSteps());
	}

	@Test
	public void algorithm4CountsTwoForEachOfAlgorithm2() throws Exception {
		IPedometerService two = start(2, 5);
		// Both services receive the same 400 samples from the one walk.
		IPedometerService four = start(4, 5);
		walk(accelerometer, 20);
		assertTrue(two.getSteps() > 0);
		assertEquals(2 * two.getSteps(), four.getSteps());
	}
}
