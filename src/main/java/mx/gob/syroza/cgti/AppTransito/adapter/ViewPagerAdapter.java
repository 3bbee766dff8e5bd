package mx.gob.syroza.cgti.AppTransito.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mx.gob.syroza.cgti.AppTransito.R;
import mx.gob.syroza.cgti.AppTransito.model.ConnectionFeria;

/**
 * Slider with one page per image, in the order of the list. The holder drawable shows while an
 * image loads, when it fails and where there is no link.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls = new ArrayList<>();

    public ViewPagerAdapter(Context context, List<ConnectionFeria> images) {
        this.context = context;
        for (ConnectionFeria image : images) {
            urls.add(image.getUrl());
        }
    }

    /**
     * One page only, showing url (none when url is null).
     */
    ViewPagerAdapter(Context context, String url) {
        this.context = context;
        urls.add(url);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(urls.get(position)).placeholder(R.drawable.holder).error(R.drawable.holder).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
