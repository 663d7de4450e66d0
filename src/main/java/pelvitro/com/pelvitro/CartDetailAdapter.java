/*
 * Binds each cart line from a list of Data to a reused myorderres row, showing name, type,
 * quantity, price, product id and line total from pd6 to pd11 and the image from imgUrl3. The list
 * is held, not copied, so the caller changes rows by changing that list and calling
 * notifyDataSetChanged.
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
 * Cart lines in myorderres rows; the line total takes the status slot.
 */
public class CartDetailAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Data> resItems;
    /**
     * Taken when the adapter is built, so AppController must already be created; the loader shares
     * its queue and 20-image cache with the rest of the app.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public CartDetailAdapter(Activity activity, List<Data> resItems) {
        this.activity = activity;
        this.resItems = resItems;
    }
    @Override
    public int getCount() {
        return resItems.size();
    }
    @Override
    public Object getItem(int location) {
        return resItems.get(location);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up once, on the first row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is, and every field below is set again on each call, so
        // no text from an earlier line remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myorderres, null);

        NetworkImageView productimage = (NetworkImageView) convertView.findViewById(R.id.productimage);
        TextView name = (TextView) convertView.findViewById(R.id.namevalue);
        TextView type = (TextView) convertView.findViewById(R.id.typevalue);
        TextView quantity = (TextView) convertView.findViewById(R.id.quantityvalue);
        TextView price = (TextView) convertView.findViewById(R.id.pricevalue);
        TextView productid = (TextView) convertView.findViewById(R.id.productid);
        TextView total = (TextView) convertView.findViewById(R.id.statusvalue);
        ((TextView) convertView.findViewById(R.id.sblstatus)).setText("Total");
        Data m = resItems.get(position);
        name.setText(m.getPd6());
        type.setText(m.getPd7());
        quantity.setText(m.getPd8());
        price.setText(m.getPd9());
        productid.setText(m.getPd10());
        total.setText(m.getPd11());
        productimage.setImageUrl(m.getImgUrl3(), imageLoader);
        return convertView;
    }
}
