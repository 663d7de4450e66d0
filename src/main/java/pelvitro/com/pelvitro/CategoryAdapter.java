/*
 * Binds a list of Data items to rows of the product_list layout, showing each item's name from
 * getPd1 and a network image from getImgUrl2. The adapter keeps the caller's list reference, so
 * callers change that list and then notify the adapter.
 */
package pelvitro.com.pelvitro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CategoryAdapter  extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Data> resItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public CategoryAdapter(Activity activity, List<Data> resList) {
        this.activity = activity;
        this.resItems = resList;
    }
    @Override
    public int getCount() {
        return resItems.size();
    }
    @Override
    public Object getItem(int i) {
        return resItems.get(i) ;
    }
    @Override
    public long getItemId(int i) {
        // The item id is simply the row position.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row passed in by the ListView is reused; a new row is inflated only when none
        // is given.
        if (view == null)
            view = inflater.inflate(R.layout.product_list, null);
        // The image loader is fetched again from AppController if the field initializer left it
        // null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView image = (NetworkImageView) view
                .findViewById(R.id.productimage);
        TextView productname=(TextView)view.findViewById(R.id.productname);
        Data item = resItems.get(i);
        productname.setText(item.getPd1());
        image.setImageUrl(item.getImgUrl2(), imageLoader);
        return view;

    }
}
