/*
 * Detects shakes from accelerometer readings; on a shake it vibrates for 500 ms and notifies the
 * ShakeListener. register subscribes to both the accelerometer and the gravity sensor. Gravity
 * events overwrite the gravity vector, and each accelerometer event also blends into it through
 * the low-pass filter in isShaking. A shake is two strong readings 150 to 500 ms apart, and
 * updates continue until unregister is called. A context that implements ShakeHost receives this
 * instance during construction.
 */
package selnotia.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import java.util.Calendar;
import java.util.Random;

public class ShakeSensorUtil implements SensorEventListener {
	public static String TAG = "ShakeSensorUtil-Tag";
	public static interface ShakeHost {
		public void attachShake(ShakeSensorUtil s);
	}

	SensorManager sensorManager;
	Context context = null;
	Random random = new Random();
	Vibrator vibrator;

	ShakeListener shakeListener = null;
	// gravity x y z
	float gravity[] = {0.0f, 0.0f, 0.0f};

	public ShakeSensorUtil(Context context){
		this.context = context;
		if ( context != null ){
			if ( context instanceof ShakeHost ){
				((ShakeHost)context).attachShake(this);
			}

			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

	public void register(){
		// Any exception during registration is printed and swallowed, so register itself never
		// throws.
		try{
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
					SensorManager.SENSOR_DELAY_NORMAL);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setShakeListener(ShakeListener l){
		shakeListener = l;
	}

	public void unregister(){
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// last shake time ms
	long lastShakeTime = 0;
	
	@Override
	public void onSensorChanged(SensorEvent event) {

		if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ){
			long nowCheckTime = Calendar.getInstance().getTimeInMillis();
			
			boolean strongReading = isShaking( event.values );
			// a second strong movement 150-500 ms after the first counts as a shake
			if ( strongReading 
					&& nowCheckTime - lastShakeTime <= 500 
					&& nowCheckTime - lastShakeTime >= 150 
			){
				vibrator.vibrate(500);
				if ( shakeListener != null ) shakeListener.onShake();

				// Clearing both values stops the second reading of a detected pair from also
				// starting the next pair.
				strongReading = false;
				lastShakeTime = 0;
			}

			// A strong reading less than 150 ms after the last one leaves the timestamp unchanged,
			// so one jolt's burst does not push it forward. For example, readings at 0, 100 and
			// 300 ms fire at 300. A reading more than 500 ms later just starts a new pair.
			if ( strongReading && nowCheckTime - lastShakeTime >= 150 ) lastShakeTime = nowCheckTime;
		}else if ( event.sensor.getType() == Sensor.TYPE_GRAVITY ){
			// Gravity sensor values replace the filter state outright, so isShaking then works
			// from the sensor's own value.
			gravity[0] = event.values[0];
			gravity[1] = event.values[1];
			gravity[2] = event.values[2];
		}
	}

	/**
	 * Blends the raw values into the shared gravity vector with alpha 0.8, subtracts that vector,
	 * and returns true when the remaining magnitude is at least 20. Example: with gravity
	 * (0,0,9.8) and a reading of (25,0,9.8), gravity x becomes 5, linear x is 20 and the other
	 * axes are 0, so the magnitude is 20 and the reading counts.
	 */
	boolean isShaking(float values[]){
		boolean ret = false;
		// holds linear accelerations
		float[] linear_acceleration = {0.0f, 0.0f, 0.0f};
		
      	final float alpha = 0.8f;
	    // Isolate the force of gravity with the low-pass filter.
	    gravity[0] = alpha * gravity[0] + (1 - alpha) * values[0];
	    gravity[1] = alpha * gravity[1] + (1 - alpha) * values[1];
	    gravity[2] = alpha * gravity[2] + (1 - alpha) * values[2];

	    // Remove the gravity contribution with the high-pass filter.
	    linear_acceleration[0] = values[0] - gravity[0];
	    linear_acceleration[1] = values[1] - gravity[1];
	    linear_acceleration[2] = values[2] - gravity[2];
		
		double magnitude = (linear_acceleration[0]*linear_acceleration[0]
				+linear_acceleration[1]*linear_acceleration[1]
				+linear_acceleration[2]*linear_acceleration[2]);
		magnitude = Math.sqrt( magnitude );
		
		//sensitivity = 20 
		if (magnitude >= 20.0f) ret = true;
		
		return ret;
	}

	public interface ShakeListener {
		public void onShake();
	}

}
