/*
 * Draws one bitmap as a layer, sized by scale, faded by alpha and turned around a pivot. With
 * rescale set, the constructor bakes the scale into a new bitmap and resets scale to 1; otherwise
 * scale is applied through the bounds at each draw. The pivot is fixed at construction.
 */
package layers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DrawableLayer extends Layer {
    protected BitmapDrawable drawable;
    protected Resources resources;

    public DrawableLayer(BitmapDrawable drawable, Resources resources, int x, int y, float scalex, float scaley, int alpha, boolean rescale) {
        // Set first because rescaleBitmap wraps its new bitmap with these resources.
        this.resources = resources;
        // Set before rescaleBitmap, which builds its scaling matrix from these fields.
        scaleX = scalex;
        scaleY = scaley;

        if (rescale) {
            rescaleBitmap(drawable);
            scaleX = 1.0f;
            scaleY = 1.0f;
        } else {
            this.drawable = drawable;
        }

        this.x = x;
        this.y = y;
        this.alpha = alpha;

        // Centre of the scaled image relative to x and y: a 200 by 100 bitmap at scale 0.5 gives
        // (50, 25).
        pivot = new Point(getScaledWidth() / 2, getScaledHeight() / 2);
        this.drawable.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        drawable.setAlpha(alpha);
        // Bounds stretch the bitmap to its scaled size: x 10, width 100, scale 2 gives left 10 and
        // right 210.
        drawable.setBounds(x, y, getScaledWidth() + x, getScaledHeight() + y);
        if (rotation != 0.0f) {
            canvas.rotate(rotation, x + pivot.x, y + pivot.y);
        }

        drawable.draw(canvas);
        canvas.restore();
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public int getBitmapHeight() {
        return drawable.getBitmap().getHeight();
    }

    public int getScaledHeight() {
        return (int) (drawable.getBitmap().getHeight() * scaleY);
    }

    public int getBitmapWidth() {
        return drawable.getBitmap().getWidth();
    }

    public int getScaledWidth() {
        return (int) (drawable.getBitmap().getWidth() * scaleX);
    }

    public void rescaleBitmap (BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Logger.getLogger("Niveau").log(Level.INFO, Integer.toString(drawable.getBitmap().getWidth()));
        Logger.getLogger("Niveau").log(Level.INFO, Integer.toString(drawable.getBitmap().getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(drawable.getBitmap(), 0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight(), matrix, true);

        scaleX = 1.0f;
        scaleY = 1.0f;

        this.drawable = new BitmapDrawable(resources, bitmap);
    }
}
