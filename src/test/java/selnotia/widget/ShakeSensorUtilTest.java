/*
 * Tests ShakeSensorUtil by feeding it hand-built sensor events. The constructor must hand itself
 * to a host implementing ShakeHost, register() must add it as a sensor listener, and a shake is
 * reported to the listener together with a 500 ms vibration. Every event has timestamp 0, so the
 * spacing between readings comes from the Thread.sleep calls, which the test relies on.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeSensorUtilTest {

    /**
     * Wraps the application so system services come from it, while attachShake keeps what the
     * constructor passes.
     */
    static class Host extends ContextWrapper implements ShakeSensorUtil.ShakeHost {
        ShakeSensorUtil attached;

        Host(Context base) {
            super(base);
        }

        @Override
        public void attachShake(ShakeSensorUtil s) {
            attached = s;
        }
    }

    int shakes = 0;
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /**
     * Sends an accelerometer reading with x set and y and z zero.
     */
    void accelerate(ShakeSensorUtil shake, float x) {
        shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, 0f, 0f}).setTimestamp(0).build());
    }

    @Test
    public void twoStrongReadingsApartShake() throws Exception {
        Host host = new Host(RuntimeEnvironment.getApplication());
        ShakeSensorUtil shake = new ShakeSensorUtil(host);
        assertSame(shake, host.attached);
        shake.register();
        assertTrue(shadowOf((SensorManager) host.getSystemService(Context.SENSOR_SERVICE)).hasListener(shake));
        shake.setShakeListener(() -> shakes++);

        // Two strong readings in quick succession count nothing; a strong one 200 ms later
        // completes the shake.
        accelerate(shake, 30f);
        accelerate(shake, -30f);
        assertEquals("a pair under 150 ms apart is no shake", 0, shakes);
        Thread.sleep(200);
        accelerate(shake, 30f);
        assertEquals(1, shakes);
        assertEquals(500, shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        Thread.sleep(200);
        // A reading of 3 is too weak to count even 200 ms later.
        accelerate(shake, 3f);
        assertEquals("a weak reading is no shake", 1, shakes);

        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Gyroscope events are ignored even with strong values, and the zero accelerometer
        // readings between them are too weak.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(200);
            shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[]{30f, 0f, 0f}).setTimestamp(0).build());
            accelerate(shake, 0f);
        }
        assertEquals("turning the phone is no shake", 1, shakes);
    }
}
