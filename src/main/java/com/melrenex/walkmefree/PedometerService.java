/*
 * Runs as a foreground service that counts steps from accelerometer events and exposes the count
 * through the IPedometerService binder. Each event is handled under a lock on the service, on one
 * of two paths chosen by detectionAlgorithm. Value 3 waits for a first movement, then detects
 * swings between peaks and troughs of the scaled mean of the axes. Any other value buffers the
 * largest per-axis change and hands each batch to processList. Binder calls start or stop
 * counting, change settings and read results through the same fields.
 */
package com.melrenex.walkmefree;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/**A AIDL service which just counts steps 
 *  
 */
public class PedometerService extends Service implements SensorEventListener {

	private static final String TAG = "StepDetector";

	private SensorManager sensorManager = null;

	private float mYOffset;

	private double X = 0.0;
	private double Y = 0.0;
	private double Z = 0.0;
	private double prevX = 0.0;
	private double prevY = 0.0;
	private double prevZ = 0.0;
	private boolean mode3firstcycleacc = true;
	float mode3curaccx;
	float mode3curaccy;
	float mode3curaccz;
	float mode3lastaccx;
	float mode3lastaccy;
	float mode3lastaccz;
	/**
	 * Once set, this stays true, and the first-movement check is skipped from then on.
	 */
	private boolean mode3hasmoved = false;
	private int mode3laststeps = 0;
	private boolean mode3lasttaken = false;

	/**
	 * Holds at most 72 entries. It is processed and cleared once it has more than 7 entries and a
	 * quiet delta arrives, or when 70 entries are reached, which appends the current delta and a
	 * 0.
	 */
	private ArrayList<Delta> sensorEvents;
	private boolean startFound = false;
	private boolean endFound = false;

	private int stepsTaken = 0;
	private int lastStepsTaken = 0;
	private boolean isWalking = false;


	private boolean walkingEnabled = false;
	/**
	 * Example at 50: the delta path marks walking above 50, flushes a batch below 5 and starts an
	 * algorithm 1, 2 or 4 step above 5, while algorithm 3 needs swings above 6.
	 */
	double sensitivity = 50;
	private int detectionAlgorithm = 3;

	@Override
	public void onCreate() {
		int myID = 1117;
		Intent whichactivity = new Intent(this, WalkMe.class);
		whichactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent pendIntent = PendingIntent.getActivity(this, 0, whichactivity, 0);
		Notification notice = new Notification(R.drawable.icon, "Walk Me started", System.currentTimeMillis());
		
		notice.setLatestEventInfo(this, "Walk Me",
				"Tap here to open Walk Me", pendIntent);
		notice.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(myID, notice);
	
		super.onCreate();
		Log.d(TAG, "onCreate()");

		// With h = 480, onSensorChanged reads mScale[1], which is -(240 / 60) = -4 since
		// MAGNETIC_FIELD_EARTH_MAX is 60, so each axis maps to 240 - 4a; a phone lying flat, (0,
		// 0, 9.81), averages to about 226.9.
		int h = 480;
		mYOffset = h * 0.5f;
		mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));

		sensorEvents = new ArrayList<Delta>();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		detectionAlgorithm=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("algorithm","3"));
		Log.d(TAG,"detectionAlgorithm "+detectionAlgorithm);

	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		Log.d(TAG, "unregister");
		super.onDestroy();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private float mLimit = 10;
	private float mLastValues[] = new float[3 * 2];
	private float mScale[] = new float[2];
	private float mLastDirections[] = new float[3 * 2];
	/**
	 * Row 0 stores the last trough and row 1 the last peak of the scaled signal.
	 */
	private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
	private float mLastDiff[] = new float[3 * 2];
	/**
	 * Extreme type of the last counted step, or -1 after a qualifying swing was rejected.
	 */
	private int mLastMatch = -1;

	
	@Override									
	public void onSensorChanged(SensorEvent sensorEvent) {
		synchronized (this) {

			if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				if(detectionAlgorithm==3){

					// A change of more than 0.07 in the magnitude of acceleration between two
					// events counts as the first movement; the first event only seeds the previous
					// values, so its difference is zero.
					if(!mode3hasmoved){

						mode3curaccx = sensorEvent.values[0];
						mode3curaccy = sensorEvent.values[1];
						mode3curaccz = sensorEvent.values[2];

						double vectoracc = Math.sqrt(mode3curaccx*mode3curaccx+mode3curaccy*mode3curaccy+mode3curaccz*mode3curaccz);

						if(mode3firstcycleacc){
							mode3lastaccx = mode3curaccx;
							mode3lastaccy = mode3curaccy;
							mode3lastaccz = mode3curaccz;
							mode3firstcycleacc = false;
						}

						double vectorlastacc = Math.sqrt(mode3lastaccx*mode3lastaccx+mode3lastaccy*mode3lastaccy+mode3lastaccz*mode3lastaccz);

						if (Math.abs(vectoracc-vectorlastacc) > 0.07){
							// acceleration changed enough: the phone has moved
							mode3hasmoved = true;
						}

						mode3lastaccx = sensorEvent.values[0];
						mode3lastaccy = sensorEvent.values[1];
						mode3lastaccz = sensorEvent.values[2];
					}

					if(mode3hasmoved && walkingEnabled){

						mLimit = (float) sensitivity/10+1;

						int j = (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;

						if (j == 1) {
							float vSum = 0;
							for (int i = 0; i < 3; i++) {
								final float v = mYOffset + sensorEvent.values[i]
										* mScale[j];
								vSum += v;

							}
							int k = 0;
							float v = vSum / 3;
							float direction = (v > mLastValues[k] ? 1
									: (v < mLastValues[k] ? -1 : 0));
							// A sign flip means the previous v was a turning point: rising now
							// stores it as a trough, falling stores it as a peak. Two flat
							// readings in a row also enter here, since 0 equals -0, and store into
							// the peak row.
							if (direction == -mLastDirections[k]) {
								// Direction changed
								int extType = (direction > 0 ? 0 : 1);
								mLastExtremes[extType][k] = mLastValues[k];
								float diff = Math.abs(mLastExtremes[extType][k]
								                                            - mLastExtremes[1 - extType][k]);

								// Example with mLimit 6 and a previous swing of 9: a swing of 10
								// passes, since 10 > 6, 10 > 6 and 9 > 3.3, and counts unless the
								// last count came from the opposite extreme type. A rejected
								// qualifying swing resets mLastMatch to -1, so counts fall on
								// alternate turns.
								if (diff > mLimit) {

									boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
									boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
									boolean isNotContra = (mLastMatch != 1 - extType);


									if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
										// a difference equal to the previous one is not counted
										if(mLastDiff[k] != diff){
											stepsTaken++;

											isWalking = true;
											mLastMatch = extType;

										}
									} else {
										mLastMatch = -1;
									}
								}

								mLastDiff[k] = diff;
							}
							mLastDirections[k] = direction;
							mLastValues[k] = v;

							return;
						}
					}
				}else{

					X = sensorEvent.values[0];
					Y = sensorEvent.values[1];
					Z = sensorEvent.values[2];

					double deltaX = 0.0;
					deltaX = prevX - X;
					double deltaY = 0.0;
					deltaY = prevY - Y;
					double deltaZ = 0.0;
					deltaZ = prevZ - Z;

					double delta = 0.0;

					double cmpX = Math.abs(deltaX);
					double cmpY = Math.abs(deltaY);
					double cmpZ = Math.abs(deltaZ);

					// Keeps the signed change of the axis that moved most; ties go to X, then Y,
					// then Z.
					if ((cmpX >= cmpY) && (cmpX >= cmpZ)) {
						delta = deltaX;
					} else if ((cmpY >= cmpX) && (cmpY >= cmpZ)) {
						delta = deltaY;
					} else if ((cmpZ >= cmpX) && (cmpZ >= cmpY)) {
						delta = deltaZ;
					}
					if (walkingEnabled)
					{
						if (Math.abs(delta) > sensitivity) {
							isWalking = true;
						}

						// On overflow a 0 entry is appended so that a start found in the batch can
						// still find an end.
						if (sensorEvents.size() < 70) {
							if (sensorEvents.size() > 7
									&& Math.abs(delta) < sensitivity/10) {
								sensorEvents.add(new Delta(delta));

								processList();
								sensorEvents.clear();
							} else {
								sensorEvents.add(new Delta(delta));
							}
						} else {
							sensorEvents.add(new Delta(delta));
							sensorEvents.add(new Delta(0));
							processList();
							sensorEvents.clear();
						}
					}
					// Previous values are updated even while counting is off, so starting the
					// meter does not see a stale jump.
					prevX = sensorEvent.values[0];
					prevY = sensorEvent.values[1];
					prevZ = sensorEvent.values[2];
				}
			}
		}
	}

	/**
	 * Only the positive parts of the deltas are scanned. Algorithms 1, 2 and 4 run a start-and-end
	 * state machine over them, and any other value counts nothing here but still updates
	 * isWalking.
	 */
	public void processList() {

		ArrayList<Delta> positiveDeltas = new ArrayList<Delta>();
		ArrayList<Delta> negativeDeltas = new ArrayList<Delta>();

		for (int i = 0; i < sensorEvents.size(); i++) {
			positiveDeltas.add(new Delta(sensorEvents.get(i).getDelta(),
					sensorEvents.get(i).getTime()));

			negativeDeltas.add(new Delta(sensorEvents.get(i).getDelta(),
					sensorEvents.get(i).getTime()));

		}

		for (int i = 0; i < positiveDeltas.size(); i++) {
			if (positiveDeltas.get(i).getDelta() < 0.0) {
				positiveDeltas.get(i).setDelta(0.0);
			}
		}

		for (int i = 0; i < negativeDeltas.size(); i++) {
			if (negativeDeltas.get(i).getDelta() > 0.0) {
				negativeDeltas.get(i).setDelta(0.0);
			}
		}

		if(detectionAlgorithm==1){
			for (int i = 0; i < positiveDeltas.size(); i++) {
				if (!startFound) {
					// Algorithm 1 example at sensitivity 50: positive parts 6 then 3 count one
					// step, starting at 6 and ending at 3 since 3 <= 5; a falling delta, clipped
					// to 0, also ends a step.
					if (positiveDeltas.get(i).getAbsDelta() > sensitivity/10) {
						startFound = true;
					}
				} else {
					if (!endFound) {
						if (positiveDeltas.get(i).getAbsDelta() <= sensitivity/10) {
							endFound = true;
						}
					}
				}
				if (startFound && endFound) {
					stepsTaken++;
					startFound = false;
					endFound = false;
				}
			}
		}
		if(detectionAlgorithm==2){
			for (int i = 0; i < positiveDeltas.size(); i++) {
				if (!startFound) {
					if (positiveDeltas.get(i).getAbsDelta() > sensitivity/10) {
						startFound = true;
					}
				} else {
					if (!endFound) {
						if (positiveDeltas.get(i).getAbsDelta() == 0) {
							endFound = true;
						}
					}
				}
				if (startFound && endFound) {
					stepsTaken++;
					startFound = false;
					endFound = false;
				}
			}

		}

		if(detectionAlgorithm==4){
			for (int i = 0; i < positiveDeltas.size(); i++) {
				if (!startFound) {
					if (positiveDeltas.get(i).getAbsDelta() > sensitivity/10) {
						startFound = true;
					}
				} else {
					if (!endFound) {
						if (positiveDeltas.get(i).getAbsDelta() == 0) {
							endFound = true;
						}
					}
				}
				if (startFound && endFound) {
					stepsTaken++;
					stepsTaken++;
					startFound = false;
					endFound = false;
				}
			}

		}

		if (stepsTaken > lastStepsTaken) {
			isWalking = true;
		} else {
			isWalking = false;
		}
		lastStepsTaken = stepsTaken;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IPedometerService.Stub() {
			@Override
			public int getSteps() throws RemoteException {
				Log.d(TAG, "get steps");
				// Clears isWalking only on the second poll in a row with an unchanged count. After
				// a poll that saw the count rise to 10, the next poll at 10 keeps the flag and the
				// one after clears it.
				if(detectionAlgorithm==3){
					if(!mode3lasttaken)	{
						if(stepsTaken==mode3laststeps){	
							isWalking=false;
						}						
					}					
					if(stepsTaken==mode3laststeps){
						mode3lasttaken=false;
					}else{
						mode3lasttaken=true;
					}
					mode3laststeps=stepsTaken;
				}
				return stepsTaken;
			}

			@Override
			public void setSteps(int s) throws RemoteException {
				stepsTaken = s;
			}

			@Override
			public void startMeter() throws RemoteException {
				Log.d(TAG, "start meter");
				walkingEnabled = true;
			}

			@Override
			public void stopMeter() throws RemoteException {
				walkingEnabled = false;
			}

			@Override
			public void setSensitivity(double i) throws RemoteException {
				sensitivity = i;
			}

			@Override
			public void setDetector(int i) throws RemoteException {
				detectionAlgorithm = i;
			}

			@Override
			public boolean isWalking() throws RemoteException {
				return isWalking;
			}
		};
	}
}
