/*
 * Holds groups of layers, addressed by the index of their addGroup call and drawn first to last,
 * so later groups cover earlier ones.
 */
package layers;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.ListIterator;

public class LayerStack {
    private LinkedList<LayerGroup> groups = new LinkedList<>();

    public void addGroup() {
        groups.add(new LayerGroup());
    }

    public boolean addLayer(Layer layer, int num) {
        // An index at or past the end returns false rather than throwing.
        if (num >= groups.size()) {
            return false;
        }

        groups.get(num).addLayer(layer);
        return true;
    }

    public void draw(Canvas canvas) {
        ListIterator<LayerGroup> it = groups.listIterator();
        while (it.hasNext()) {
            it.next().draw(canvas);
        }
    }

    public void clearGroup(int num) {
        groups.get(num).clear();
    }
}
