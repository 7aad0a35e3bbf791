/*
 * Shows a bubble level's tilt readings and manages the sensor, the screen-rotation lock and
 * per-orientation calibration across the fragment lifecycle. onCreateView inflates the layout and
 * wires three buttons. onStart gets the gravity sensor, creates a TiltSensorListener for the host
 * Niveau activity and loads the saved offsets for the current display rotation. onResume restores
 * the measuring and lock preferences and registers the listener if measuring, while onPause stops
 * drawing, saves those preferences and unregisters. The listener feeds angles back through
 * setAngles, which applies the offsets before handing them to the digital and analog views.
 */
package utilitaires.vd63.NiveauBulle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;


public class LevelFragment extends Fragment {
    
    /**
     * Static, so all instances share it, and each onStart reassigns it.
     */
    protected static Sensor gravitySensor;
    
    
    /**
     * angleX and angleY hold the latest uncorrected angles in degrees from setAngles. offsetX and
     * offsetY are the calibration values subtracted from them, and they are 0.0 until loaded or
     * saved.
     */
    protected double angleX, angleY, offsetX, offsetY;
    /**
     * Set from registerListener's result in startSensor and cleared in stopSensor. toggleMeasure
     * branches on this rather than on measureActive.
     */
    protected boolean sensorRegistered;
    /**
     * The user's choice to measure, persisted in onPause under "Mesure active".
     */
    protected boolean measureActive;
    protected boolean screenLocked;
    
    /**
     * Assigned in onCreateView. onStart, onResume, onPause and the calibration methods all read
     * it.
     */
    protected Niveau activity;
    protected SensorManager sensorManager;
    protected View rootView;
    protected TiltSensorListener sensorListener;
    protected VueNumerique digitalViewX;
    protected VueNumerique digitalViewY;
    protected VueAnalogique analogView;
    
    public LevelFragment() {
        super();
        
        angleX = angleY = 0.0;
        // This starts true even though no listener is registered yet. onResume either registers the
        // listener or clears this flag before any toggle can read it.
        sensorRegistered = true;
        measureActive = true;
        screenLocked = false;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("Niveau", "Création vue fragment");
        // The cast requires the host to be a Niveau, and a different host throws
        // ClassCastException here.
        activity = (Niveau) getActivity();
        rootView = inflater.inflate(R.layout.level_fragment, container, false);
        analogView = rootView.findViewById(R.id.analog_view);
        
        // These are method references, so each click lands in the private handler with the clicked
        // button as its view.
        rootView.findViewById(R.id.measure_button).setOnClickListener(this::toggleMeasure);
        rootView.findViewById(R.id.rotation_lock_button).setOnClickListener(this::toggleScreenLock);
        rootView.findViewById(R.id.calibrate_button).setOnClickListener(this::onSaveClick);

        digitalViewX = rootView.findViewById(R.id.digital_view_x);
        digitalViewY = rootView.findViewById(R.id.digital_view_y);
        // Display mode 1 is the single-axis level: no Y reading
        if (activity.getDimensionCount() == 1) {
            rootView.findViewById(R.id.y_axis_panel).setVisibility(View.GONE);
        }

        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        Log.d("Niveau", "Start fragment");
        
        if (activity != null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // Sensor.TYPE_GRAVITY gives the gravity vector without linear acceleration, which
            // TiltSensorListener turns into angles.
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorListener = new TiltSensorListener(activity);
        }
        
        // A null activity fails here with NullPointerException. A dimension count other than 1 or
        // 2 loads nothing and leaves the offsets at their current values.
        switch (Objects.requireNonNull(activity).getDimensionCount()) {
            case 1:
                loadCalibration1D();
                break;
            case 2:
                loadCalibration2D();
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        Log.d("Niveau", "Resume fragment");
        
        // Preferences are per activity, and the defaults are measuring on and rotation unlocked.
        // These are the same keys that onPause writes.
        SharedPreferences sharedPreferences =  activity.getPreferences(Context.MODE_PRIVATE);
        measureActive = sharedPreferences.getBoolean("Mesure active", true);
        screenLocked = sharedPreferences.getBoolean("Rotation écran bloquée", false);
        // LOCKED holds whatever rotation is current, and FULL_SENSOR lets the screen follow the
        // device through all four rotations.
        activity.setRequestedOrientation(screenLocked ?
                ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (screenLocked) {
            ((ImageButton) rootView.findViewById(R.id.rotation_lock_button)).setImageResource(R.drawable.rotation_locked);
        } else {
            ((ImageButton) rootView.findViewById(R.id.rotation_lock_button)).setImageResource(R.drawable.rotation_unlocked);
        }
        if (measureActive) {
            ((ImageButton) rootView.findViewById(R.id.measure_button)).setImageResource(R.drawable.measure_running);
        } else {
            ((ImageButton) rootView.findViewById(R.id.measure_button)).setImageResource(R.drawable.measure_paused);
        }
        // When not measuring, the flag is cleared so that the first click on the measure button
        // registers the listener.
        if (measureActive) {
            startSensor();
        } else {
            sensorRegistered = false;
        }
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Rendering stops before the preferences are written and the sensor is released.
        pauseDisplay();
        
        Log.d("Niveau", "Pause fragment");
        
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("Rotation écran bloquée", screenLocked);
        editor.putBoolean("Mesure active", measureActive);
        // apply writes asynchronously, and onResume reads from the in-memory copy.
        editor.apply();
        
        // Done after saving so that the stored "Mesure active" reflects the user's choice, not the
        // unregistered state.
        stopSensor();
    }

    protected void startSensor() {
        // SENSOR_DELAY_UI sets the event rate. The flag takes the return value, so it is false
        // when registration does not succeed.
        sensorRegistered = sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_UI);
        Log.d("Niveau", "Capteur enregistré");
    }
    
    protected void stopSensor() {
        sensorRegistered = false;
        sensorManager.unregisterListener(sensorListener);
        Log.d("Niveau", "Capteur désenregistré");
    }
    
    private void toggleMeasure(View view){
        // After a registration that returned false, a click tries to register again instead of
        // pausing.
        if (sensorRegistered) {
            stopSensor();
            measureActive = false;
            ((ImageButton) view).setImageResource(R.drawable.measure_paused);
        } else {
            startSensor();
            measureActive = true;
            ((ImageButton) view).setImageResource(R.drawable.measure_running);
        }
    }
    
    private void toggleScreenLock(View view){
        // Only the requested orientation and the icon change here. The state reaches preferences
        // in onPause.
        if (screenLocked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            screenLocked = false;
            ((ImageButton) view).setImageResource(R.drawable.rotation_unlocked);
        } else  {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            screenLocked = true;
            ((ImageButton) view).setImageResource(R.drawable.rotation_locked);
        }
    }
    
    protected void saveCalibration() {
        
        // Taking the current angles as offsets makes setAngles show zero from the next reading.
        // For example, with angleX at 4.2 the offset becomes 4.2, and a later reading of 5.0 shows
        // as 0.8.
        offsetX = angleX;
        offsetY = angleY;
        
        // The rotation picks the key, so each of the four orientations keeps its own calibration.
        // The keys are the ones the load methods read.
        int rotation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        
        // For any other dimension count nothing is written, but the in-memory offsets still
        // change.
        switch (activity.getDimensionCount()) {
            case 1:
                switch (rotation) {
                    case (Surface.ROTATION_0):
                        // Stored as float, so the saved offset loses the double's extra precision.
                        // Single-axis mode stores X only.
                        editor.putFloat("Calibrage portrait 1D", (float) offsetX);
                        break;
                    case (Surface.ROTATION_90):
                        editor.putFloat("Calibrage paysage 1D", (float) offsetX);
                        break;
                    case (Surface.ROTATION_180):
                        editor.putFloat("Calibrage portrait inversé 1D", (float) offsetX);
                        break;
                    case (Surface.ROTATION_270):
                        editor.putFloat("Calibrage paysage inversé 1D", (float) offsetX);
                        break;
                }
                break;
            case 2:
                switch (rotation) {
                    case (Surface.ROTATION_0):
                        editor.putFloat("Calibrage X portrait 2D", (float) offsetX);
                        editor.putFloat("Calibrage Y portrait 2D", (float) offsetY);
                        break;
                    case (Surface.ROTATION_90):
                        editor.putFloat("Calibrage X paysage 2D", (float) offsetX);
                        editor.putFloat("Calibrage Y paysage 2D", (float) offsetY);
                        break;
                    case (Surface.ROTATION_180):
                        editor.putFloat("Calibrage X portrait inversé 2D", (float) offsetX);
                        editor.putFloat("Calibrage Y portrait inversé 2D", (float) offsetY);
                        break;
                    case (Surface.ROTATION_270):
                        editor.putFloat("Calibrage X paysage inversé 2D", (float) offsetX);
                        editor.putFloat("Calibrage Y paysage inversé 2D", (float) offsetY);
                        break;
                }
                break;
        }
        
        // apply writes asynchronously, while the offsets already take effect in memory.
        editor.apply();
    }
    
    protected void setAngles(double angleX, double angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
        // X is shown as reading minus offset, and Y is negated, then has the offset added. For
        // example, with angleY at -30 and offsetY at -28, the Y display shows 30 - 28 = 2.
        digitalViewX.setAngleAffiché(angleX - offsetX);
        digitalViewY.setAngleAffiché(-this.angleY + offsetY);
        analogView.setAngleRotationX(this.angleX - offsetX);
        analogView.setAngleRotationY(-this.angleY + offsetY);
    }
    
    
    private void onSaveClick(View view){
        saveCalibration();
    }
    
    /**
     * Reads the offset for the rotation at the time onStart runs. A missing key yields 0.0f, which
     * means no correction, and offsetY is left untouched.
     */
    private void loadCalibration1D() {
        
        int rotation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        
        switch (rotation) {
            case (Surface.ROTATION_0):
                offsetX = sharedPreferences.getFloat("Calibrage portrait 1D", 0.0f);
                break;
            case (Surface.ROTATION_90):
                offsetX = sharedPreferences.getFloat("Calibrage paysage 1D", 0.0f);
                break;
            case (Surface.ROTATION_180):
                offsetX = sharedPreferences.getFloat("Calibrage portrait inversé 1D", 0.0f);
                break;
            case (Surface.ROTATION_270):
                offsetX = sharedPreferences.getFloat("Calibrage paysage inversé 1D", 0.0f);
                break;
        }
    }
    
    /**
     * Same as loadCalibration1D but for both axes, using the "X"/"Y" 2D keys that saveCalibration
     * writes in two-axis mode.
     */
    private void loadCalibration2D() {
        
        int rotation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        
        switch (rotation) {
            case (Surface.ROTATION_0):
                offsetX = sharedPreferences.getFloat("Calibrage X portrait 2D", 0.0f);
                offsetY = sharedPreferences.getFloat("Calibrage Y portrait 2D", 0.0f);
                break;
            case (Surface.ROTATION_90):
                offsetX = sharedPreferences.getFloat("Calibrage X paysage 2D", 0.0f);
                offsetY = sharedPreferences.getFloat("Calibrage Y paysage 2D", 0.0f);
                break;
            case (Surface.ROTATION_180):
                offsetX = sharedPreferences.getFloat("Calibrage X portrait inversé 2D", 0.0f);
                offsetY = sharedPreferences.getFloat("Calibrage Y portrait inversé 2D", 0.0f);
                break;
            case (Surface.ROTATION_270):
                offsetX = sharedPreferences.getFloat("Calibrage X paysage inversé 2D", 0.0f);
                offsetY = sharedPreferences.getFloat("Calibrage Y paysage inversé 2D", 0.0f);
                break;
        }
    }
    
    /**
     * Hides the Y panel, then has analogView lay itself out again for the changed space.
     */
    protected void hideDigitalReadings() {
        this.rootView.findViewById(R.id.y_axis_panel).setVisibility(View.GONE);
        // Called after the visibility change, so the relayout sees the new layout.
        analogView.relayout();
    }

    /**
     * Shows the Y panel again. This changes whether resumeDisplay and pauseDisplay touch
     * digitalViewY.
     */
    protected void showDigitalReadings() {
        this.rootView.findViewById(R.id.y_axis_panel).setVisibility(View.VISIBLE);
        analogView.relayout();
    }
    
    public void resumeDisplay() {
        digitalViewX.startRendering();
        analogView.startRendering();
        // The Y view renders only when its panel is visible. In single-axis mode onCreateView sets
        // the panel to GONE, so only X and the analog view run.
        if (rootView.findViewById(R.id.y_axis_panel).getVisibility() == View.VISIBLE) {
            digitalViewY.startRendering();
        }
    }
    
    public void pauseDisplay() {
        digitalViewX.stopRendering();
        analogView.stopRendering();
        // Uses the same visibility test as resumeDisplay, so the views started there are the ones
        // stopped here.
        if (rootView.findViewById(R.id.y_axis_panel).getVisibility() == View.VISIBLE) {
            digitalViewY.stopRendering();
        }
    }
}
