/*
 * Shows the tilt angle as digit images on a SurfaceView: five digit slots and a decimal separator,
 * redrawn by a render thread. setAngleAffiché stores the angle, and each frame drawScene rounds it
 * to tenths, clamps it to ±90.0 and picks a blank, minus or digit image for each slot before the
 * layer stack draws them. surfaceCreated builds the slots in layer group 0, surfaceChanged centres
 * them and starts a new render thread, and surfaceDestroyed stops it and waits for it to finish.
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
 * A view rendering the digital representation of the tilt.
 * 
 */
public class VueNumerique extends SurfaceView implements SurfaceHolder.Callback {
	
	private final LayerStack layerStack = new LayerStack();
	/**
	 * Degrees; written by setAngleAffiché and read by the render thread each frame.
	 */
	private double angle = 0.0;
	/**
	 * Slots from left to right are digit0 to digit3, then the separator, then digit4, which holds
	 * the tenths.
	 */
	private DrawableLayer digit0;
	private DrawableLayer digit1;
	private DrawableLayer digit2;
	private DrawableLayer digit3;
	private DrawableLayer digit4;
	private DrawableLayer separator;
	protected Niveau activity;
	/**
	 * Indices 0 to 9 are the digit images, 10 the blank and 11 the minus, so drawScene can index
	 * with a digit value directly.
	 */
	private BitmapDrawable[] digitImages;
	
	private RenderThread renderThread;
	
	public VueNumerique(Context context, AttributeSet attributes){
		super(context, attributes);
		
		Log.d("Niveau", "Début constructeur vue numérique");
		
		if(!isInEditMode()){
			activity = (Niveau) context;
			loadImages();
			
			// The callback is only registered outside edit mode, so in the editor none of the
			// surface methods run.
			getHolder().addCallback(this);
		}
		
		Log.d("Niveau", "Fin constructeur vue numérique");
	}
	
	/**
	 * Allocate images to display the digits. Two more images for the blank and '-' symbols.
	 */
	private void loadImages(){
		Log.d("Niveau", "Début chargement images vue numérique");
		digitImages = new BitmapDrawable[12];
		digitImages[0] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_0, null);
		digitImages[1] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_1, null);
		digitImages[2] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_2, null);
		digitImages[3] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_3, null);
		digitImages[4] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_4, null);
		digitImages[5] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_5, null);
		digitImages[6] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_6, null);
		digitImages[7] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_7, null);
		digitImages[8] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_8, null);
		digitImages[9] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_9, null);
		digitImages[10] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null);
		digitImages[11] = (BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_minus, null);
		Log.d("Niveau", "Fin chargement images vue numérique");
	}
	
	/**
	 * Defines the view digits and separator sprites.
	 */
	private void setupScene(){
		Log.d("Niveau", "Début définition de la scène numérique");
		
		synchronized (layerStack) {
			// Layer group for digital numbers. Group 0 is cleared, so a surface created again draws
			// no old digits under the new ones.
			layerStack.addGroup();
			layerStack.clearGroup(0);
			digit0 = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			digit1 = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			digit2 = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			digit3 = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			digit4 = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_space, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			
			separator = new DrawableLayer((BitmapDrawable) getResources().getDrawable(DrawableResources.niveau_dot, null), getResources(), 0, 0, 1.0f, 1.0f, 255, false);
			
			layerStack.addLayer(digit0, 0);
			layerStack.addLayer(digit1, 0);
			layerStack.addLayer(digit2, 0);
			layerStack.addLayer(digit3, 0);
			layerStack.addLayer(digit4, 0);
			layerStack.addLayer(separator, 0);
		}
		

		Log.d("Niveau", "Fin définition de la scène numérique");
	}
		
	/**
	 * Selects the digit images corresponding to the tilt.
	 */
	private void drawScene(Canvas canvas) {
		// The angle is scaled to tenths and rounded: 12.34 becomes 123. Small negatives round to
		// zero and show as positive, for example -0.04 gives 0.
		int intAngle = (int) Math.round(10 * angle);
		
		// Clamping limits the shown value to 90.0 degrees either way.
		if(intAngle > 900)
			intAngle = 900;
			
		if(intAngle < -900)
			intAngle = -900;
			
		int sign;
		if(intAngle < 0){
			sign = -1;
			intAngle = -intAngle;
		} else {
			sign = 1;
		}
		// Thousands, hundreds, tens and units of the value in tenths: 123 gives 0, 1, 2 and 3,
		// shown as 12.3.
		int digit1 = intAngle / 1000;
		int digit2 = (intAngle % 1000) / 100;
		int digit3 = ((intAngle % 1000) % 100) / 10;
		int digit4 = ((intAngle % 1000) % 100) % 10;
		
		// The minus goes just left of the first non-zero leading digit, with blanks before it.
		// Example: -12.3 gives blank, minus, 1, 2 and 3; -0.5 gives blank, blank, minus, 0 and 5.
		if(sign == -1){
			if (digit1 != 0){
				this.digit0.setDrawable(digitImages[11]);
				this.digit1.setDrawable(digitImages[digit1]);
				this.digit2.setDrawable(digitImages[digit2]);
				this.digit3.setDrawable(digitImages[digit3]);
				this.digit4.setDrawable(digitImages[digit4]);
			} else {
				this.digit0.setDrawable(digitImages[10]);
				if (digit2 != 0){
					this.digit1.setDrawable(digitImages[11]);
					this.digit2.setDrawable(digitImages[digit2]);
					this.digit3.setDrawable(digitImages[digit3]);
					this.digit4.setDrawable(digitImages[digit4]);
				} else {
					this.digit1.setDrawable(digitImages[10]);
					this.digit2.setDrawable(digitImages[11]);
					// The units slot always gets an image, zero included, so a value under one
					// degree keeps its 0 before the separator.
					if (digit3 != 0){
						this.digit3.setDrawable(digitImages[digit3]);
					} else {
						this.digit3.setDrawable(digitImages[0]);
					}
					this.digit4.setDrawable(digitImages[digit4]);
				}
			}
		} else {
			// This branch never sets digit0, so it keeps the blank from setupScene or from an
			// earlier negative value. Example: 45.0 gives blank, 4, 5 and 0 in digit1 to digit4.
			if (digit1 != 0){
				this.digit1.setDrawable(digitImages[digit1]);
				this.digit2.setDrawable(digitImages[digit2]);
				this.digit3.setDrawable(digitImages[digit3]);
				this.digit4.setDrawable(digitImages[digit4]);
			} else {
				this.digit1.setDrawable(digitImages[10]);
				if (digit2 != 0){
					this.digit2.setDrawable(digitImages[digit2]);
					this.digit3.setDrawable(digitImages[digit3]);
					this.digit4.setDrawable(digitImages[digit4]);
				} else {
					this.digit2.setDrawable(digitImages[10]);
					if (digit3 != 0){
						this.digit3.setDrawable(digitImages[digit3]);
					} else {
						this.digit3.setDrawable(digitImages[0]);
					}
					this.digit4.setDrawable(digitImages[digit4]);
				}
			}
			
		}
	}
		
	/**
	 * Stop the rendering thread.
	 */
	public void stopRendering(){
		if(renderThread != null)
		renderThread.requestStop();
	}
	
	/**
	 * Start the rendering of views.
	 */
	public void startRendering(){
		// Each surface change creates a new thread object, and the one before it stops.
		stopRendering();
		renderThread = new RenderThread();
		renderThread.requestStart();
	}
	
	public void setAngleAffiché(double angle){
		this.angle = angle;
	}
	
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
		int offsetX;
		int offsetY;
		
		Log.d("Niveau", "Début changement Surface vue numérique");
		
		// The row is centred using digit0's width for every digit slot plus the separator width: a
		// 1000-pixel view, 100-pixel digits and a 40-pixel separator give (1000 - 540) / 2 = 230.
		offsetX = (width - (digit0.getScaledWidth()*5 + separator.getScaledWidth()))/2;
		offsetY = (height - digit0.getScaledHeight())/2;
		
		digit0.setX(offsetX);
		digit0.setY(offsetY);
		
		// Each slot starts one digit width right of the previous one, at 330, 430 and 530 in the
		// example above.
		digit1.setX(offsetX + digit0.getScaledWidth());
		digit1.setY(offsetY);
		
		digit2.setX(offsetX + 2*digit0.getScaledWidth());
		digit2.setY(offsetY);
		
		digit3.setX(offsetX + 3*digit0.getScaledWidth());
		digit3.setY(offsetY);
		
		// The separator takes the fifth position, 630 in the example, and digit4 follows it at
		// 670.
		separator.setX(offsetX + 4*digit0.getScaledWidth());
		separator.setY(offsetY);
		
		digit4.setX(offsetX + 4*digit0.getScaledWidth() + separator.getScaledWidth());
		digit4.setY(offsetY);
		
		startRendering();
		Log.d("Niveau", "Fin changement Surface vue numérique");
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("Niveau", "Début création Surface vue numérique");
		// surfaceCreated runs before surfaceChanged, so the slots positioned there already exist.
		setupScene();
		Log.d("Niveau", "Fin création Surface vue numérique");
	}
	
	public void surfaceDestroyed(SurfaceHolder h) {
		Log.d("Niveau", "Début destruction Surface vue numérique");
		// Spins until the render thread has left run, so no canvas is locked or posted after the
		// surface goes away.
		renderThread.requestStop();
		while(renderThread.isAlive());
		Log.d("Niveau", "Fin destruction Surface vue numérique");
	}
	
	/**
	 * The digital view rendering thread.
	 */
	protected class RenderThread extends Thread{

		private volatile boolean running = false;
		
		public void requestStop() {
			running = false;
			Log.d("Niveau", "Demande arrêt processus dessin numérique");
		}
				
		public void requestStart() {
			running = true;
			// start is called only when the thread is not alive; on a live thread requestStart
			// only sets the flag.
			if(!this.isAlive())
				start();
			Log.d("Niveau", "Démarrage processus dessin numérique");
		}
		
		public void run() {
			Log.d("Niveau","Début Run vue numérique");
			while (running) {
				// A null canvas, as while the surface is unavailable, skips the frame and the loop
				// tries again.
				Canvas c = getHolder().lockCanvas();
				
				if(c!=null){
					c.drawColor(Color.BLACK);
					
					// drawScene only swaps images; the stack draws them under the lock shared with
					// setupScene.
					drawScene(c);
					
					synchronized (layerStack) {
						layerStack.draw(c);
					}
					
					getHolder().unlockCanvasAndPost(c);
				}
			}
			
			Log.d("Niveau", "Processus dessin vue numérique arrêté");
		}
	}
}
