/*
 * Draws the analogue bubble level on a SurfaceView with its own render thread. The setters store
 * the latest angles, and each frame eases the drawn position toward them before the base,
 * indicator and overlay layers in a shared layer stack are drawn. The surface callbacks set the
 * order: surfaceCreated adds the three layer groups, surfaceChanged picks the 1D or 2D image set,
 * scales it to the view and starts a new render thread, and surfaceDestroyed stops that thread and
 * waits for it to end.
 */
package utilitaires.vd63.NiveauBulle;

import layers.LayerStack;
import layers.DrawableLayer;

import resources.DrawableResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A view rendering the analogic representation of the tilt.
 * 
 */
public class VueAnalogique extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Groups 0, 1 and 2 hold base, indicator and overlay; the render thread draws the stack and
	 * layout refills it, both inside blocks synchronized on this object.
	 */
	protected final LayerStack layerStack = new LayerStack();
	private DrawableLayer indicator;
	protected double targetX;
	protected double targetY;
	private DrawableLayer base;
	private DrawableLayer overlay;
	/**
	 * Radius in pixels of the circle that holds the 2D bubble, set in layout to 0.78 of half the
	 * scaled base width; a 400-pixel base gives 156.
	 */
	private int radius;
	// Angles used modulo 360.
	protected double angleX;
	protected double angleY;
	/**
	 * Smoothed angles that are actually drawn; each frame moves them toward the targets.
	 */
	protected double currentX;
	protected double currentY;
	/**
	 * Caps the easing rate at 100 degrees per second, whatever the distance to the target.
	 */
	private final double maxStep = 100;
	private final double unitFactor = 1.0;
	private DrawableLayer flatIndicator;
	private DrawableLayer flatBase;
	private DrawableLayer flatOverlay;
	private DrawableLayer tiltIndicator;
	private DrawableLayer tiltBase;
	private DrawableLayer tiltOverlay;
	private final float degreesToEdge = 20.0f;
	/**
	 * Pixels per degree, set by layout so that degreesToEdge degrees of tilt puts the bubble
	 * against the edge of the base.
	 */
	protected float scale;
	
	protected long lastTime;
	
	protected RenderThread renderThread;
	protected Niveau activity;
	
	
	public VueAnalogique(Context context, AttributeSet attributes){
		super(context, attributes);
		
		Log.d("Niveau", "Début constructeur vue analogique");
		
		// isInEditMode is true in the layout editor; there the activity cast and image loading are
		// skipped, leaving activity null.
		if(!isInEditMode()){
			activity = (Niveau) context;
			loadImages();
		}
		
		getHolder().addCallback(this);
		
		lastTime = System.currentTimeMillis();
		Log.d("Niveau", "Fin constructeur vue analogique");
	}
	
	/**
	 * Define the layers for the scene.
	 */
	private void setupScene(){
		Log.d("Niveau", "Début définition de la scène analogique");
		
		synchronized (layerStack) {
			layerStack.addGroup(); // Base.
			layerStack.addGroup(); // Level indicator.
			layerStack.addGroup(); // Overlay.
		}
		
		Log.d("Niveau", "Fin définition de la scène analogique");
	}
	
	/**
	 * Stop the rendering thread generating frames.
	 */		
	public void stopRendering(){
		if(renderThread != null)
		renderThread.requestStop();
	}
	
	/**
	 * Loads the images to display.
	 */
	protected void loadImages(){
		Log.d("Niveau", "Début chargement des images vue analogique");
		
		flatBase = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau8, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		flatIndicator = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau3, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		flatOverlay = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau1, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		tiltBase = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau9, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		tiltIndicator = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau4, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		tiltOverlay = new DrawableLayer((BitmapDrawable) activity.getResources().getDrawable(DrawableResources.niveau2, null), activity.getResources(), 0, 0, 1.0f, 1.0f, 255, false);
		
		Log.d("Niveau", "Fin chargement des images vue analogique");
	}

	/**
	 * Start rendering thread.
	 */		
	public void startRendering(){
		// Each surface change creates a new thread object, and the one before it stops.
		stopRendering();
		renderThread = new RenderThread();
		renderThread.requestStart();
	}
	
	/**
	 * Handles the rendering in view mode 1d or 2d.
	 */	
	protected void drawScene(Canvas canvas){
		switch(activity.getDimensionCount()){
		case 1:
			updateFlatAnimation();
			break;
		case 2:
			updateTiltAnimation();
			break;
		}
	}
	
	/**
	 * Renders the level bubble animation in view mode 1d.
	 */
	protected void updateFlatAnimation(){
		long currentTime = System.currentTimeMillis();
		double xDiff;
		
		targetX = angleX;
		// The two loops bring the angle into [-180, 180]; for example 350 becomes -10.
		while(targetX < -180.0){
			targetX += 360.0;
		}
		
		while(targetX > 180.0){
			targetX -= 360.0;
		}
		
		xDiff = (targetX - currentX) * unitFactor;

		double xStep;
		if(xDiff > 0){
			xStep = Math.min(xDiff, maxStep);
		} else {
			xStep = Math.max(xDiff, -maxStep);
		}
		
		// lastTime - currentTime is minus the elapsed milliseconds, so this adds xStep per second
		// of elapsed time; as xStep is the whole gap up to 100, the bubble moves in proportion to
		// its distance from the target. Example: currentX 0, target 10 and 50 ms elapsed give 0.5.
		currentX = currentX - xStep * (lastTime - currentTime) / 1000.0;
		
		// Only the drawn position is limited, not the tracked value.
		double renderX = currentX;
		// The limit of ±19 keeps the bubble just inside the ±20-degree span set by degreesToEdge.
		if(renderX < -19){
			renderX = -19;
		} else if(renderX > 19){
			renderX = 19;
		}
		
		indicator.setX((int) (base.getX() + (base.getScaledWidth()>>1) - (indicator.getScaledWidth()>>1) + (renderX * scale)));
		
		lastTime = currentTime;
	}
	
	/**
	 * Renders the level bubble animation in view mode 2d.
	 */
	protected void updateTiltAnimation(){
		long currentTime = System.currentTimeMillis();
		
		// In 2D the angles are used as given, without the wrap into [-180, 180] done in 1D.
		targetX = angleX;
		targetY = angleY;
						
		double xDiff = (targetX - currentX) * unitFactor;
		double yDiff = (targetY - currentY) * unitFactor;
		
		double xStep, yStep;
		if(xDiff > 0){
			xStep = Math.min(xDiff, maxStep);
		} else {
			xStep = Math.max(xDiff, -maxStep);
		}
		if(yDiff > 0){
			yStep = Math.min(yDiff, maxStep);
		} else {
			yStep = Math.max(yDiff, -maxStep);
		}
		
		currentX = currentX - xStep * (lastTime - currentTime) / 1000.0;
		currentY = currentY - yStep * (lastTime - currentTime) / 1000.0;
		
		double tilt = Math.sqrt(currentX * currentX + currentY * currentY) * scale;

		double renderX = currentX;
		double renderY = currentY;
		
		// Beyond the circle both coordinates shrink by the same ratio, keeping the direction and
		// landing on the circle. Example: 30 and 40 degrees at scale 4 give 200 pixels; with
		// radius 150 both are divided by 4/3, giving 22.5 and 30.
		if(tilt > radius){
			renderX /= (tilt / radius);		
			renderY /= (tilt / radius);		
		}

		if(base != null){
			int x = (int) (base.getX() + (base.getScaledWidth() >>1)  - (indicator.getScaledWidth() >>1) + (renderX * scale));
			// Y is subtracted because screen coordinates grow downward, so a positive angle moves
			// the bubble up.
			int y = (int) (base.getY() + (base.getScaledHeight() >>1)  - (indicator.getScaledHeight() >>1) - (renderY * scale));
			
			indicator.setX(x);
			indicator.setY(y);
		}
		
		lastTime = currentTime;
	}
	
	/**
	 * Recompute the layout with the current view size. 
	 */
	protected void relayout(){
		layout(this.getWidth(), this.getHeight());
	}
		
	protected void layout(int width, int height){
		float factorX;
		float factorY;
		float factor;
		
		Log.d("Niveau", "Début initialisation dessin vue analogique");

		// Each mode keeps its own three layers, loaded once; this picks the set used for sizing
		// and drawing.
		switch(activity.getDimensionCount()){
			case 1:
				base = flatBase;
				indicator = flatIndicator;
				overlay = flatOverlay;
				break;
			case 2:
				base = tiltBase;
				indicator = tiltIndicator;
				overlay = tiltOverlay;
				break;
		}

		factorX = ((float) width) / base.getBitmapWidth();
		factorY = ((float) height) / base.getBitmapHeight();
		// The smaller factor fits the base in both directions without distortion: a 1080×600 view
		// and a 540×400 image give 2 and 1.5, so 1.5 scales all three layers.
		factor = Math.min(factorX, factorY);
		base.setScale(factor);
		overlay.setScale(factor);
		indicator.setScale(factor);
		
		// Half the free room across the base, divided by degreesToEdge: a 400-pixel base and an
		// 80-pixel indicator give 320 / 2 / 20 = 8 pixels per degree.
		scale = (float) (base.getScaledWidth() - indicator.getScaledWidth()) / 2 / degreesToEdge;
				
		switch(activity.getDimensionCount()){
		case 1:
			base.setX((width - base.getScaledWidth()) / 2);
			base.setY((height - base.getScaledHeight()) / 2);
			
			overlay.setX(base.getX() + (base.getScaledWidth() / 2)  - (overlay.getScaledWidth() / 2));
			overlay.setY(base.getY());
			
			indicator.setX(base.getX() + (base.getScaledWidth() / 2)  - (indicator.getScaledWidth() / 2));
			// In 1D the indicator sits 5 pixels below the top of the base, centred horizontally;
			// updateFlatAnimation then only moves it along X.
			indicator.setY(base.getY() + 5);
			
			break;
		case 2:
			base.setX((getWidth() - base.getScaledWidth()) / 2);
			base.setY((getHeight() - base.getScaledHeight()) / 2);
			
			radius = (int) (0.78 * (base.getScaledWidth() >> 1));
			
			overlay.setX(base.getX() + (base.getScaledWidth() / 2)  - (overlay.getScaledWidth() / 2));
			overlay.setY(base.getY() + (base.getScaledHeight() / 2)  - (overlay.getScaledHeight() / 2));
			
			indicator.setX(base.getX() + (base.getScaledWidth() / 2)  - (indicator.getScaledWidth() / 2));
			indicator.setY(base.getY() + (base.getScaledHeight() / 2)  - (indicator.getScaledHeight() / 2));

			break;
		}
		
		// Each group is emptied and refilled under the lock, so drawing never overlaps the change
		// and a mode switch swaps the drawn images.
		synchronized (layerStack) {
			layerStack.clearGroup(0);
			layerStack.clearGroup(1);
			layerStack.clearGroup(2);
			
			layerStack.addLayer(base, 0);
			layerStack.addLayer(indicator, 1);
			layerStack.addLayer(overlay, 2);
		}
		Log.d("Niveau", "Fin initialisation dessin vue analogique");
	}
	
	public void setAngleRotationX(double angle){
		angleX = angle;
	}
	
	public void setAngleRotationY(double angle){
		angleY = angle;
	}
	
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
		Log.d("Niveau", "Surface vue analogique modifiée");
		layout(width, height);
		
		startRendering();
		Log.d("Niveau", "Fin changement Surface vue analogique");
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("Niveau", "Début création Surface vue analogique");
		
		// surfaceCreated runs before surfaceChanged, so these groups exist when layout clears and
		// fills them.
		setupScene();
		
		Log.d("Niveau", "Fin création Surface vue analogique");
	}
	
	public void surfaceDestroyed(SurfaceHolder h) {
		Log.d("Niveau", "Début destruction Surface vue analogique");
		
		// The loop spins until the thread has left run, so no canvas is locked or posted after the
		// surface is gone.
		renderThread.requestStop();
		while(renderThread.isAlive());
		
		Log.d("Niveau", "Fin destruction Surface vue analogique");
	}
	
	/**
	 * The analogic view rendering thread.
	 */
	protected class RenderThread extends Thread{

		/**
		 * Volatile, so a stop requested from another thread is seen by the loop in run.
		 */
		private volatile boolean running = false;
		
		public void requestStop() {
			running = false;
			Log.d("Niveau", "Demande arrêt processus dessin analogique");
		}
				
		public void requestStart() {
			running = true;
			Log.d("Niveau", "Démarrage processus dessin analogique");
			// start is called only when the thread is not alive, so requestStart on a running
			// thread only sets the flag.
			if(!this.isAlive())
				start();
		}
		
		public void run() {
			Log.d("Niveau", "Début Run vue analogique");
			while (running) {
				// lockCanvas can return null while the surface is unavailable; the frame is then
				// skipped and the loop tries again.
				Canvas c = getHolder().lockCanvas();
				
				if(c != null){
					c.drawColor(Color.BLACK);
					
					drawScene(c);
					
					synchronized (layerStack) {
						layerStack.draw(c);
					}
					
					getHolder().unlockCanvasAndPost(c);
				}
			}
			
			Log.d("Niveau", "Processus dessin vue analogique arrêté");
		}
		
	}
}
