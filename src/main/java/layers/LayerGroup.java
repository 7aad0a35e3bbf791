/*
 * Draws an optional background over the whole canvas, then each layer in the order added, so later
 * layers paint over earlier ones.
 */
package layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.LinkedList;
import java.util.ListIterator;

public class LayerGroup {
    private LinkedList<Layer> layers = new LinkedList<>();

    private Bitmap background;

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void draw(Canvas canvas){
        canvas.save();
        if (background != null) {
            // Stretches the full bitmap to the full canvas: 100 by 50 onto 800 by 400 scales eight
            // times each way.
            canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        ListIterator<Layer> it = layers.listIterator();
        while (it.hasNext()) {
            it.next().draw(canvas);
        }
        canvas.restore();
    }

    public void clear() {
        layers.clear();
    }

}
