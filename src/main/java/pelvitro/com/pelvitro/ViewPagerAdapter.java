/*
 * Supplies the pages of a ViewPager image slider from a list of SliderUtils. Each page is inflated
 * from a layout, its image is fetched by URL through AppController's shared Volley ImageLoader,
 * and the page is added to the pager; destroyItem removes it again. Tapping the page at position 1
 * opens NewArrival, and tapping any other page opens ProductCategory. The inflated view itself is
 * the page key, so isViewFromObject compares by identity.
 */
package pelvitro.com.pelvitro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<SliderUtils> sliderImg;
    private LayoutInflater layoutInflater;
    private Context context;
    private ImageLoader imageLoader;
    Activity activity;

    /**
     * The list is kept as passed, so getCount follows its current size.
     */
    public ViewPagerAdapter(List<SliderUtils> sliderimg, Context context) {
        this.sliderImg = sliderimg;
        this.context = context;
    }
    @Override
    public int getCount() {
        return sliderImg.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_layout, null);

        SliderUtils m = sliderImg.get(position);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageLoader = AppController.getInstance().getImageLoader();
        // A placeholder of 0 leaves the image empty while loading, and a failed load shows the
        // system alert icon.
        imageLoader.get(m.getSliderImageUrl(), ImageLoader.getImageListener(imageView, 0,android.R.drawable.ic_dialog_alert));

        ViewPager vp = (ViewPager) container;
        // Inserting at index 0 is enough because the pager lays pages out by their position, not
        // by child order.
        vp.addView(view, 0);
        // Position 1 is the second slide, for example in a three-image list only the middle one
        // leads to NewArrival.
        if (position==1)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, NewArrival.class);
                    context.startActivity(intent);


                }
            });
        }
        else{
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ProductCategory.class);
                    context.startActivity(intent);



                }
            });

        }

        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    }
