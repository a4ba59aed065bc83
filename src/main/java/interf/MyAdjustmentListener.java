/*
 * Keeps two scrollbars at the same value: the constructor registers itself on both, and each
 * change sets the other to the new value. The adjusting flag stops the echoed event from the
 * setValue call from bouncing back.
 */
package interf;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Adjustment listener to synchronize up-/downscroller
 * 
 */
public class MyAdjustmentListener
    implements AdjustmentListener
{
    Adjustable first;
    Adjustable second;
    boolean adjusting = false;

    public MyAdjustmentListener(Adjustable a, Adjustable b)
    {
        this.first = a;
        this.second = b;
        a.addAdjustmentListener(this);
        b.addAdjustmentListener(this);
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if(!this.adjusting)
        {
            this.adjusting = true;
            Adjustable target = ((e.getAdjustable() == this.first) ? this.second
                    : this.first);
            target.setValue(e.getAdjustable().getValue());
            this.adjusting = false;
        }
    }
}
