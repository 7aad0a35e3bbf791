/*
 * Turns gravity-sensor events into two tilt angles in degrees and pushes them to the host
 * activity's LevelFragment through setAngles. Each event's axes are remapped to the current
 * display rotation. They are then smoothed by a filter whose state persists across events, and
 * converted with arcsine against the vector's length. LevelFragment registers and unregisters this
 * listener.
 */
package utilitaires.vd63.NiveauBulle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.Surface;

public class TiltSensorListener implements SensorEventListener {
    
    private final Niveau activity;
    
    /**
     * Overwritten on every event with the axes rotated to match the screen.
     */
    private final double[] rawValues;
    
    /**
     * Starts at zero and carries the filter state from one event to the next.
     */
    private final double[] smoothedValues;
    
    public TiltSensorListener(Niveau activity) {
        this.activity = activity;
        rawValues = new double[3];
        smoothedValues = new double[3];
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        
        int rotation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        // Map the sensor axes to the current screen orientation
        switch (rotation) {
            case (Surface.ROTATION_0):
                rawValues[0] = event.values[0];
                rawValues[1] = event.values[1];
                rawValues[2] = event.values[2];
                break;
            case (Surface.ROTATION_90):
                // For example, an event of (3, 4, 9) at ROTATION_90 becomes (-4, 3, 9).
                rawValues[0] = - event.values[1];
                rawValues[1] = event.values[0];
                rawValues[2] = event.values[2];
                break;
            case (Surface.ROTATION_180):
                rawValues[0] = - event.values[0];
                rawValues[1] = - event.values[1];
                rawValues[2] = event.values[2];
                break;
            case (Surface.ROTATION_270):
                rawValues[0] = event.values[1];
                rawValues[1] = - event.values[0];
                rawValues[2] = event.values[2];
                break;
        }
        
        // Low-pass filter: each new sample weighs one tenth
        smoothedValues[0] = (smoothedValues[0] * ( 10.0 - 1.0) +  rawValues[0]) / 10.0;
        smoothedValues[1] = (smoothedValues[1] * ( 10.0 - 1.0) +  rawValues[1]) / 10.0;
        smoothedValues[2] = (smoothedValues[2] * ( 10.0 - 1.0) +  rawValues[2]) / 10.0;
        
        // All three components start at zero and are scaled alike, so the first event's angles
        // equal the raw ones. For example, smoothed (0, 4.9, 8.49) has a length of about 9.8,
        // which gives asin(0.5), so angleY is -30 degrees.
        double normOfG = Math.sqrt(smoothedValues[0] * smoothedValues[0] + smoothedValues[1] * smoothedValues[1] + smoothedValues[2] * smoothedValues[2]);
        double angleXRadians = Math.asin(smoothedValues[0] / normOfG);
        double angleYRadians = -Math.asin(smoothedValues[1] / normOfG);
        
        double angleXDegrees = Math.toDegrees(angleXRadians);
        double angleYDegrees = Math.toDegrees(angleYRadians);
        
        if (angleXDegrees > 180) {
            angleXDegrees = angleXDegrees - 360;
        } else if (angleXDegrees < -180) {
            angleXDegrees = angleXDegrees + 360;
        }
        if (angleYDegrees > 180) {
            angleYDegrees = angleYDegrees - 360;
        } else if (angleYDegrees < -180) {
            angleYDegrees = angleYDegrees + 360;
        }
        
        // LevelFragment subtracts its calibration offsets before display.
        activity.getLevelFragment().setAngles(angleXDegrees, angleYDegrees);
    }
}
