package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;

/**
 * Slider of one placeholder page, shown when the server has no images.
 */
public class AdapterViewPagerError extends ViewPagerAdapter {

    public AdapterViewPagerError(Context context) {
        super(context, (String) null);
    }
}
