/*
 * Turns each Data in the list shared with MyOrder into a myorderres row showing name, type,
 * quantity, price, product id, order id, a status label and a network image. Recycled row views
 * are rebound on every getView call, and tapping the image opens product detail for that row's
 * product id.
 */
package pelvitro.com.pelvitro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Data> resItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private ProgressDialog pDialog;
    SessionLogin sessionLogin;
    Dialog dialog;
    TextView quantity;
    String emailid;
    String url;
    /**
     * Keeps the caller's list by reference, so rows added later appear once the caller calls
     * notifyDataSetChanged.
     */
    public MyOrderAdapter(Activity activity, List<Data> resItems) {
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
        // A row's position doubles as its id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            // Only new rows are inflated; a recycled convertView is reused, and every field is
            // overwritten below.
            convertView = inflater.inflate(R.layout.myorderres, null);
        }
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView productimage = (NetworkImageView) convertView
                .findViewById(R.id.productimage);
        TextView orderId = (TextView) convertView.findViewById(R.id.id);
        TextView name = (TextView) convertView.findViewById(R.id.namevalue);
        TextView type = (TextView) convertView.findViewById(R.id.typevalue);
        quantity = (TextView) convertView.findViewById(R.id.quantityvalue);
        TextView price = (TextView) convertView.findViewById(R.id.pricevalue);
        TextView productid = (TextView) convertView.findViewById(R.id.productid);
        TextView status = (TextView) convertView.findViewById(R.id.statusvalue);
        // The listener is reattached on every bind and reads productid at click time, so it uses
        // the row that this recycled view currently shows.
        productimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,Product_detail.class);
                intent.putExtra("id",productid.getText().toString());
                activity.startActivity(intent);
            }
        });
        // getting data for the row
        Data m = resItems.get(position);
        // name
        name.setText(m.getPd6());
        type.setText(m.getPd7());
        quantity.setText(m.getPd8());
        price.setText(m.getPd9());
        productid.setText(m.getPd10());
        status.setText(m.getPd11());
        // Status codes 0 to 3 become labels, for example "1" becomes "Shipped", and any other
        // value is shown as received; a replaced label never matches a later check.
        if(status.getText().toString().equals("0")){status.setText("Order Placed");}
        if(status.getText().toString().equals("1")){status.setText("Shipped");}
        if(status.getText().toString().equals("2")){status.setText("Delivered");}
        if(status.getText().toString().equals("3")){status.setText("Cancelled");}
        orderId.setText(m.getPd12());
        // thumbnail image
        productimage.setImageUrl(m.getImgUrl3(), imageLoader);

        return convertView;
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
