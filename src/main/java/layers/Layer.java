/*
 * Holds the position, scale, pivot, rotation and alpha that subclasses draw with; alpha starts
 * fully opaque at 255 and rotation at zero. setScale sets both axes to one value.
 */
package layers;

import android.graphics.Canvas;
import android.graphics.Point;

public abstract class Layer {
    protected int x;
    protected int y;
    protected float scaleX;
    protected float scaleY;
    protected Point pivot;
    protected float rotation = 0.0f;
    protected int alpha = 255;

    public abstract void draw(Canvas canvas);

    public int getX() {return x;}

    public int getY() {return y;}

    public void setX(int x) {
        this.x = x;
    }
    public void setY(int y) {
        this.y = y;
    }
    public void setScale (float scale) {
        scaleX = scale;
        scaleY = scale;
    }
}
