/*
 * Each test builds Niveau through a Robolectric controller that start stores in a shared field,
 * accepts the licence when it is shown, and plays the system's part for the surfaces so that
 * render threads run. Gravity samples go through the shadow sensor manager, or angles are set
 * straight on the level fragment. Results are read back by drawing frames into bitmaps and
 * matching pixel colours against the centre colours of the drawables. Preferences written on pause
 * are read at the next start in the same test, which is how the mode, lock and calibration tests
 * check that state survives a restart.
 */
package utilitaires.vd63.NiveauBulle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import layers.LayerStack;
import licence.LicenceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the app does, each part run from Niveau as a device runs it: Robolectric's sensor manager
 * gets a gravity sensor, and the test plays the device's part for the surfaces by calling their
 * holders' callbacks once the level is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NiveauTest {
    /**
     * Indexed by digit value, so DIGITS[d] is the glyph for d; reading maps each glyph's centre
     * colour back to its character.
     */
    private static final int[] DIGITS = {R.drawable.niveau_0, R.drawable.niveau_1, R.drawable.niveau_2, R.drawable.niveau_3,
            R.drawable.niveau_4, R.drawable.niveau_5, R.drawable.niveau_6, R.drawable.niveau_7, R.drawable.niveau_8, R.drawable.niveau_9};

    private SensorManager sensorManager;
    private Sensor gravity;
    private ActivityController<Niveau> controller;

    @Before
    public void addGravitySensor() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // Added before any activity starts, so Niveau finds a gravity sensor when it registers its
        // listener.
        shadowOf(sensorManager).addSensor(gravity);
    }

    /** Pausing the level stops the render threads that the surfaces started. */
    @After
    public void pauseLevel() {
        // Only a resumed level is paused: the unchecked-licence test finishes the activity, and a
        // level left behind the licence screen was never resumed.
        if (controller != null && controller.get().getLevelFragment().isResumed()) {
            controller.pause();
        }
    }

    private Niveau start() {
        // setup drives the activity through create, start and resume, so the licence or level
        // fragment is already in place on return.
        controller = Robolectric.buildActivity(Niveau.class).setup();
        return controller.get();
    }

    private void continueLicence(Niveau activity, boolean checked) {
        View licence = activity.getSupportFragmentManager().findFragmentByTag("Licence").getView();
        if (checked) {
            // Without this click the continue button finishes the activity and stores no
            // acceptance, as the unchecked-licence test checks.
            licence.findViewById(LicenceIds.radioButtonId).performClick();
        }
        licence.findViewById(LicenceIds.continueButtonId).performClick();
        // Idling the main looper runs the fragment work posted by the click before the caller
        // looks at the fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Niveau, accepts the licence if it is shown, and creates the surfaces that are shown. */
    private LevelFragment startLevel() {
        Niveau activity = start();
        // The licence fragment is only present while acceptance is not yet stored, so a restart in
        // the same test skips this step.
        if (activity.getSupportFragmentManager().findFragmentByTag("Licence") != null) {
            continueLicence(activity, true);
        }
        LevelFragment level = activity.getLevelFragment();
        showSurface(level.analogView);
        showSurface(level.digitalViewX);
        // The Y view is shown only in 2D; in 1D its surface is left uncreated, as a device would
        // leave it.
        if (level.digitalViewY.isShown()) {
            showSurface(level.digitalViewY);
        }
        return level;
    }

    private LevelFragment restart() {
        // Pausing first stops the old render threads; the new activity is a fresh instance that
        // reads the same preferences.
        controller.pause();
        return startLevel();
    }

    /** Switches to 2D through the menu and starts again, so that every view starts in 2D. */
    private LevelFragment startLevelIn2D() {
        startLevel();
        // The menu item toggles between 1D and 2D; the mode is saved on pause and read back by the
        // restart.
        shadowOf(controller.get()).clickMenuItem(R.id.menuItem_nombreColonnes);
        return restart();
    }

    private static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Every registered callback gets surfaceCreated before surfaceChanged, the order the
            // platform uses, with the view's laid-out size.
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
    }

    private void sendGravity(float x, float y, float z) {
        // The event reaches every listener registered on the sensor manager; the values are in the
        // sensor's x, y, z axes.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[] {x, y, z}).build());
    }

    private static int centrePixel(int drawable) {
        // A drawable is identified by the colour at its centre, so glyphs whose centres share a
        // colour would map to the same character.
        Bitmap bitmap = ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(drawable)).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Draws a frame of the digital view as its render thread does, and reads its cells back. */
    private static String reading(VueNumerique view) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Method drawScene = VueNumerique.class.getDeclaredMethod("drawScene", Canvas.class);
        drawScene.setAccessible(true);
        drawScene.invoke(view, canvas);
        Field layerStack = VueNumerique.class.getDeclaredField("layerStack");
        layerStack.setAccessible(true);
        ((LayerStack) layerStack.get(view)).draw(canvas);

        Map<Integer, Character> glyphs = new HashMap<>();
        for (int digit = 0; digit < 10; digit++) {
            glyphs.put(centrePixel(DIGITS[digit]), (char) ('0' + digit));
        }
        glyphs.put(centrePixel(R.drawable.niveau_minus), '-');
        Bitmap cell = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.niveau_0, null)).getBitmap();
        int dot = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.niveau_dot, null)).getBitmap().getWidth();
        // Five cells of the digit width plus one dot width are centred in the view, and this is
        // the first cell's centre: for a 400 px view, 40 px cells and a 10 px dot, (400 - 210) / 2
        // + 20 = 115.
        int left = (view.getWidth() - (5 * cell.getWidth() + dot)) / 2 + cell.getWidth() / 2;
        int y = (view.getHeight() - cell.getHeight()) / 2 + cell.getHeight() / 2;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // The point goes before the fifth cell, and that cell is sampled one dot width further
            // right; unmatched colours become blanks, giving six characters such as "  13.3".
            text.append(i == 4 ? "." : "");
            text.append(glyphs.getOrDefault(bitmap.getPixel(left + i * cell.getWidth() + (i == 4 ? dot : 0), y), ' '));
        }
        return text.toString();
    }

    private static Thread renderThread(VueNumerique view) throws Exception {
        // The field is private, so reflection is needed to join the thread once the activity is
        // paused.
        Field renderThread = VueNumerique.class.getDeclaredField("renderThread");
        renderThread.setAccessible(true);
        return (Thread) renderThread.get(view);
    }

    /** Draws frames of the analog view, as its render thread does, for about the given time. */
    private static Bitmap frames(VueAnalogique view, int milliseconds) throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws milliseconds / 20 + 1 frames with a 20 ms sleep after each, so 100 gives six
        // frames over about 120 ms.
        for (int elapsed = 0; elapsed <= milliseconds; elapsed += 20) {
            // Clearing each frame leaves only the last frame's pixels in the returned bitmap.
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            view.drawScene(canvas);
            view.layerStack.draw(canvas);
            Thread.sleep(20);
        }
        return bitmap;
    }

    /** Returns {min x, max x, min y, max y} of the pixels of the given colour. */
    private static int[] extent(Bitmap bitmap, int colour) {
        // Min starts at MAX_VALUE and max at -1, so a colour that never appears leaves box[1] at
        // -1, which the menu test relies on.
        int[] box = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.max(box[1], x);
                    box[2] = Math.min(box[2], y);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    private static int icon(View button) {
        // The resource id the button's drawable was created from, as recorded by its shadow.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences preferences() {
        // Per-activity preferences, where measuring, rotation lock, mode and calibration are
        // stored.
        return controller.get().getPreferences(Context.MODE_PRIVATE);
    }

    // The licence screen.
    @Test
    public void acceptedLicenceReturnsToTheLevelAndIsNotShownAgain() {
        Niveau activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Licence").isResumed());
        // While the licence is shown, the level fragment is not added at all.
        assertFalse(activity.getLevelFragment().isAdded());

        continueLicence(activity, true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Licence"));
        assertTrue(activity.getLevelFragment().isResumed());
        // Acceptance is stored in the separate "Licence" preferences file, not in the activity's
        // own preferences.
        assertTrue(activity.getSharedPreferences("Licence", Context.MODE_PRIVATE).getBoolean("Licence accept\u00e9e", false));

        // A second start in the same test reads the stored acceptance and goes straight to the
        // level.
        Niveau next = start();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("Licence"));
        assertTrue(next.getLevelFragment().isResumed());
        // The @After pauses it before its surfaces exist: that stops nothing and throws nothing.
    }

    @Test
    public void licenceContinuedUncheckedClosesTheActivity() {
        Niveau activity = start();
        continueLicence(activity, false);
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("Licence", Context.MODE_PRIVATE).getBoolean("Licence accept\u00e9e", false));
    }

    // Gravity samples reach both digital views and the analog view, offsets taken off.
    @Test
    public void gravitySamplesReachEveryViewWithOffsetsTakenOff() throws Exception {
        LevelFragment level = startLevelIn2D();
        assertEquals(2, controller.get().getDimensionCount());

        // The first sample: the filter scales all axes alike, so the angles are the sample's own.
        sendGravity(3, 4, 12);
        // (3, 4, 12) has norm 13, so the angles are asin(3/13) ≈ 13.34° and asin(4/13) ≈ 17.92°,
        // shown rounded to tenths.
        assertEquals(Math.toDegrees(Math.asin(3 / 13.0)), level.analogView.angleX, 1e-6);
        assertEquals(Math.toDegrees(Math.asin(4 / 13.0)), level.analogView.angleY, 1e-6);
        assertEquals("  13.3", reading(level.digitalViewX));
        assertEquals("  17.9", reading(level.digitalViewY));

        // Calibrating stores the current angles as offsets, so the same sample afterwards reads 0
        // on every view.
        level.rootView.findViewById(R.id.calibrate_button).performClick();
        sendGravity(3, 4, 12);
        assertEquals(0, level.analogView.angleX, 1e-6);
        assertEquals(0, level.analogView.angleY, 1e-6);
        assertEquals("   0.0", reading(level.digitalViewX));
        assertEquals("   0.0", reading(level.digitalViewY));
    }

    @Test
    public void samplesAreMappedToTheDisplayRotationAndFiltered() {
        LevelFragment level = startLevel();
        // The rotation is set after start, so it has to be read for each sample rather than once.
        shadowOf(controller.get().getDisplay()).setRotation(Surface.ROTATION_90);
        sendGravity(3, 4, 12);
        // A quarter turn: the screen's X is the sensor's -Y and the screen's Y the sensor's X.
        assertEquals(Math.toDegrees(Math.asin(-4 / 13.0)), level.analogView.angleX, 1e-6);
        assertEquals(Math.toDegrees(Math.asin(3 / 13.0)), level.analogView.angleY, 1e-6);

        // Each new sample weighs one tenth: (-0.4, 0.3, 1.2) becomes (-0.36, 0.27, 1.08 + 1.3).
        sendGravity(0, 0, 13);
        // The filtered vector is (-0.36, 0.27, 2.38) with a norm of about 2.42, so X is about
        // -8.5° and Y about 6.4°.
        double norm = Math.sqrt(0.36 * 0.36 + 0.27 * 0.27 + 2.38 * 2.38);
        assertEquals(Math.toDegrees(Math.asin(-0.36 / norm)), level.analogView.angleX, 1e-6);
        assertEquals(Math.toDegrees(Math.asin(0.27 / norm)), level.analogView.angleY, 1e-6);
    }

    // The digital reading in tenths of a degree.
    @Test
    public void digitalReadingShowsTenthsWithSignBlanksAndClamp() throws Exception {
        LevelFragment level = startLevel();
        double[] angles = {-4.27, -12.34, -0.3, 0.3, 12.34, 123.0, -95.0};
        // -4.27 rounds to -4.3, 123 and -95 are held at ±90.0, and each reading is padded with
        // blanks to the right edge.
        String[] shown = {"  -4.3", " -12.3", "  -0.3", "   0.3", "  12.3", "  90.0", " -90.0"};
        for (int i = 0; i < angles.length; i++) {
            // setAngles bypasses the sensor and the filter, so the reading depends on the angle
            // alone.
            level.setAngles(angles[i], 0);
            assertEquals(shown[i], reading(level.digitalViewX));
        }

        // Leaving and coming back: the pause stops the render thread, the surface is destroyed and
        // created again, and the digits shown before stay out of the new reading.
        Thread thread = renderThread(level.digitalViewX);
        controller.pause();
        thread.join(1000);
        assertFalse(thread.isAlive());
        // The system destroys the surface when the activity leaves; here the test does it, between
        // pause and resume.
        level.digitalViewX.surfaceDestroyed(level.digitalViewX.getHolder());
        controller.resume();
        showSurface(level.digitalViewX);
        level.setAngles(0.3, 0);
        assertEquals("   0.3", reading(level.digitalViewX));
    }

    // The analog level, 1D then 2D.
    @Test
    public void flatBubbleMovesTowardTheAngleAndStopsAtNineteenDegrees() throws Exception {
        LevelFragment level = startLevel();
        VueAnalogique view = level.analogView;
        // The flat bubble is found by niveau3's centre colour.
        int bubble = centrePixel(R.drawable.niveau3);
        // One frame at rest before the angle changes.
        frames(view, 0);

        level.setAngles(5, 0);
        int[] box = extent(frames(view, 100), bubble);
        assertTrue(view.currentX > 0 && view.currentX < 5);
        // The bubble's drawn centre is half the width plus currentX times scale pixels, within 2
        // px.
        assertEquals(view.getWidth() / 2.0 + view.currentX * view.scale, (box[0] + box[1]) / 2.0, 2);

        level.setAngles(80, 0);
        box = extent(frames(view, 800), bubble);
        // After 800 ms currentX is past 19 degrees, yet the bubble is drawn no further than 19 *
        // scale from the centre.
        assertTrue(view.currentX > 19);
        assertEquals(view.getWidth() / 2.0 + 19 * view.scale, (box[0] + box[1]) / 2.0, 2);
    }

    @Test
    public void tiltBubbleStopsAtTheRimInItsDirection() throws Exception {
        LevelFragment level = startLevelIn2D();
        VueAnalogique view = level.analogView;
        frames(view, 0);

        level.setAngles(60, -60);
        Bitmap frame = frames(view, 800);
        // niveau9 is the 2D base and niveau4 the 2D bubble; both are located in the same final
        // frame.
        int[] base = extent(frame, centrePixel(R.drawable.niveau9));
        int[] box = extent(frame, centrePixel(R.drawable.niveau4));
        double centreX = (base[0] + base[1]) / 2.0;
        double centreY = (base[2] + base[3]) / 2.0;
        double dx = (box[0] + box[1]) / 2.0 - centreX;
        double dy = (box[2] + box[3]) / 2.0 - centreY;
        // Up and to the right, on the rim: 78% of the base's half-width from its centre.
        assertEquals(0.78 * (base[1] - base[0]) / 2, Math.hypot(dx, dy), 3);
        // Angles of equal size put the bubble on a diagonal; dy is negative because bitmap y grows
        // downward, so the bubble is above the centre.
        assertEquals(dx, -dy, 2);
        assertTrue(dx > 0);
    }

    // The measure button.
    @Test
    public void measureButtonPausesAndResumesTheSensorAcrossPauses() {
        LevelFragment level = startLevel();
        View button = level.rootView.findViewById(R.id.measure_button);
        // The listener is registered when the level resumes with measuring on.
        assertTrue(shadowOf(sensorManager).hasListener(level.sensorListener));

        button.performClick();
        assertFalse(shadowOf(sensorManager).hasListener(level.sensorListener));
        assertEquals(R.drawable.measure_paused, icon(button));

        controller.pause();
        // The paused state is saved on pause under "Mesure active".
        assertFalse(preferences().getBoolean("Mesure active", true));
        controller.resume();
        // Resume reads the saved state and leaves the listener off instead of registering it
        // again.
        assertFalse(shadowOf(sensorManager).hasListener(level.sensorListener));
        assertEquals(R.drawable.measure_paused, icon(button));

        button.performClick();
        assertTrue(shadowOf(sensorManager).hasListener(level.sensorListener));
        assertEquals(R.drawable.measure_running, icon(button));
    }

    // The rotation lock button.
    @Test
    public void rotationLockButtonLocksAndUnlocksAcrossPauses() {
        LevelFragment level = startLevel();
        Niveau activity = controller.get();
        View button = level.rootView.findViewById(R.id.rotation_lock_button);
        assertEquals(R.drawable.rotation_unlocked, icon(button));

        button.performClick();
        // Locking requests SCREEN_ORIENTATION_LOCKED, which keeps the current orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        assertEquals(R.drawable.rotation_locked, icon(button));

        controller.pause();
        assertTrue(preferences().getBoolean("Rotation \u00e9cran bloqu\u00e9e", false));
        // The orientation is cleared here so that the resume has to set the lock again from
        // preferences.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        controller.resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        assertEquals(R.drawable.rotation_locked, icon(button));

        button.performClick();
        // Unlocking requests FULL_SENSOR, not UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        assertEquals(R.drawable.rotation_unlocked, icon(button));
    }

    // The calibrate button.
    @Test
    public void calibrationIsSavedForTheModeAndRotationAndLoadedAtTheNextStart() {
        LevelFragment level = startLevel();
        sendGravity(3, 4, 12);
        level.rootView.findViewById(R.id.calibrate_button).performClick();
        double angle = Math.toDegrees(Math.asin(3 / 13.0));
        // The key names the orientation and mode; the 1D value is the X angle, asin(3/13) ≈
        // 13.34°.
        assertEquals(angle, preferences().getFloat("Calibrage portrait 1D", 0), 1e-5);

        // At a quarter turn, calibrating saves under the landscape key, leaving the portrait value
        // as it was.
        shadowOf(controller.get().getDisplay()).setRotation(Surface.ROTATION_90);
        level.rootView.findViewById(R.id.calibrate_button).performClick();
        assertTrue(preferences().contains("Calibrage paysage 1D"));
        // The rotation goes back to 0 before the restart, so the portrait 1D value is the one
        // loaded.
        shadowOf(controller.get().getDisplay()).setRotation(Surface.ROTATION_0);

        level = restart();
        assertEquals(angle, level.offsetX, 1e-5);
        shadowOf(controller.get()).clickMenuItem(R.id.menuItem_nombreColonnes);
        level.rootView.findViewById(R.id.calibrate_button).performClick();
        // In 2D the X and Y offsets are saved under separate keys.
        assertTrue(preferences().contains("Calibrage X portrait 2D"));
        assertTrue(preferences().contains("Calibrage Y portrait 2D"));
    }

    // The 1D/2D menu item.
    @Test
    public void menuSwitchesTheModeAndTheModeSurvivesARestart() throws Exception {
        LevelFragment level = startLevel();
        Niveau activity = controller.get();
        int tiltBase = centrePixel(R.drawable.niveau9);
        View panel = level.rootView.findViewById(R.id.y_axis_panel);
        assertEquals(View.GONE, panel.getVisibility());
        // In 1D no pixel of the tilt base is drawn, so the maximum x stays at -1.
        assertEquals(-1, extent(frames(level.analogView, 0), tiltBase)[1]);

        shadowOf(activity).clickMenuItem(R.id.menuItem_nombreColonnes);
        assertEquals(2, activity.getDimensionCount());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(extent(frames(level.analogView, 0), tiltBase)[1] > 0);
        // As the Y panel shows, its surface is created and the analog one resized: the render
        // threads that the menu started stop, and the new surfaces' threads take over.
        Thread analogThread = level.analogView.renderThread;
        // Taken before the surfaces change, so the test can check these are the threads that stop.
        Thread yThread = renderThread(level.digitalViewY);
        showSurface(level.digitalViewY);
        level.analogView.surfaceChanged(level.analogView.getHolder(), PixelFormat.RGBA_8888,
                level.analogView.getWidth(), level.analogView.getHeight());
        analogThread.join(1000);
        yThread.join(1000);
        assertFalse(analogThread.isAlive() || yThread.isAlive());

        level = restart();
        // The mode saved on pause is read back by the new activity.
        assertEquals(2, controller.get().getDimensionCount());
        assertEquals(View.VISIBLE, level.rootView.findViewById(R.id.y_axis_panel).getVisibility());
        shadowOf(controller.get()).clickMenuItem(R.id.menuItem_nombreColonnes);
        assertEquals(1, controller.get().getDimensionCount());
        assertEquals(View.GONE, level.rootView.findViewById(R.id.y_axis_panel).getVisibility());
    }

    // The version dialog.
    @Test
    public void versionMenuOpensTheDialogThatItsButtonCloses() {
        startLevel();
        shadowOf(controller.get()).clickMenuItem(R.id.menuItem_version);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("\u00c0 propos", shadowOf(dialog).getTitle().toString());
        String message = ((TextView) dialog.findViewById(R.id.texteInformation)).getText().toString();
        assertTrue(message.startsWith(controller.get().getString(R.string.pasVersion_copyright)));
        assertTrue(message.contains("Version 1.0 code #1"));

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling lets the dismissal from the button click finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
