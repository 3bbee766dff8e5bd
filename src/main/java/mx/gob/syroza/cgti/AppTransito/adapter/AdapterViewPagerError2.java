package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;

/**
 * Slider of one page showing the image at url, shown when the server has no images of an event.
 */
public class AdapterViewPagerError2 extends ViewPagerAdapter {

    public AdapterViewPagerError2(Context context, String url) {
        super(context, url);
    }
}
