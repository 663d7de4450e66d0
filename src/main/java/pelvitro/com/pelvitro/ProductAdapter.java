/*
 * Binds each search result from a list of Data to a reused product_grid cell: name, quantity,
 * price, product id, category and new price from pd2 to pd7, and the image from imgUrl through the
 * shared image loader. The list belongs to the caller, and cells change when the caller changes
 * that list and calls notifyDataSetChanged.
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

/**
 * Grid cells of the search results. The product id goes into R.id.productid, where Search reads it.
 */
public class ProductAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Data> resItems;
    /**
     * Read when the adapter is built, so AppController must already exist.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public ProductAdapter(Activity activity, List<Data> resList) {
        this.activity = activity;
        this.resItems = resList;
    }
    @Override
    public int getCount() {
        return resItems.size();
    }
    @Override
    public Object getItem(int i) {
        return resItems.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // The inflater is looked up once, on the first cell, and reused for the later ones.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell keeps its old views, and every field below is rewritten on each call, so
        // no text from an earlier result remains.
        if (view == null)
            view = inflater.inflate(R.layout.product_grid, null);

        NetworkImageView image = (NetworkImageView) view.findViewById(R.id.productimage);
        TextView productname = (TextView) view.findViewById(R.id.productname);
        TextView quantity = (TextView) view.findViewById(R.id.quantityvalue);
        TextView price = (TextView) view.findViewById(R.id.pricevalue);
        TextView productid = (TextView) view.findViewById(R.id.productid);
        TextView category = (TextView) view.findViewById(R.id.categoryvalue);
        TextView newprice = (TextView) view.findViewById(R.id.sikoprice);
        Data item = resItems.get(i);
        productname.setText(item.getPd2());
        quantity.setText(item.getPd3());
        price.setText(item.getPd4());
        productid.setText(item.getPd5());
        category.setText(item.getPd6());
        // The second price, pd7, goes to the sikoprice view, apart from pd4 in pricevalue.
        newprice.setText(item.getPd7());
        image.setImageUrl(item.getImgUrl(), imageLoader);
        return view;
    }
}
