/*
 * Renders the Data rows of the list that TrackOrder owns and fills. Each row inflates myorderres,
 * hides the type, status and product-id views, binds the text fields, and loads the image through
 * AppController's Volley ImageLoader. Tapping the image opens Product_detail with that row's
 * product id.
 */
package pelvitro.com.pelvitro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class TrackOrderAdapter extends BaseAdapter {

    /**
     * Taken from AppController when the adapter is built; getView fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so rows added by the caller show up once notifyDataSetChanged is called.
     */
    private List<Data> resItems;
    TextView quantity,statusLabel,typeLabel;
    Dialog d;
    String emailid,url;
    SessionLogin sessionLogin;
    private ProgressDialog pDialog;
    /*
     * Constructor called
     */
    public TrackOrderAdapter(Activity activity,
                        List<Data> resItems) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first getView call.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused as is, which is why every text field and the image URL
        // are set again on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myorderres, null);


        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.productimage);
        TextView idView=(TextView)convertView.findViewById(R.id.id);
        TextView prod_name =(TextView)convertView.findViewById(R.id.namevalue);
        TextView type =(TextView)convertView.findViewById(R.id.typevalue);
        quantity=(TextView)convertView.findViewById(R.id.quantityvalue);

        TextView price =(TextView)convertView.findViewById(R.id.pricevalue);
        // Hidden, but it holds the row's prod_id; it is final so the click listener can read it.
        final TextView product_id=(TextView)convertView.findViewById(R.id.productid);
        TextView status=(TextView)convertView.findViewById(R.id.statusvalue);
        typeLabel=(TextView)convertView.findViewById(R.id.lbltype);
        statusLabel = (TextView)convertView.findViewById(R.id.sblstatus);

        typeLabel.setVisibility(View.GONE);
        statusLabel.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        product_id.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        if(status.equals("0")) { status.setText("Order Placed"); }
        if(status.equals("1")) { status.setText("Shipped"); }
        if(status.equals("2")) { status.setText("Delivered"); }
        if(status.equals("3")) { status.setText("Cancelled"); }

        // The id is read at click time, after the setText calls below, so a recycled row opens the
        // product it currently shows.
        thumbNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,Product_detail.class);
                intent.putExtra("id", product_id.getText().toString());
                activity.startActivity(intent);
            }
        });
        // TrackOrder sets only Pd6, Pd8, Pd9, Pd10 and ImgUrl3. The other fields keep whatever Data
        // holds by default.
        Data data = resItems.get(position);
        prod_name.setText(data.getPd6());
        type.setText(data.getPd7());
        quantity.setText(data.getPd8());
        price.setText(data.getPd9());
        product_id.setText(data.getPd10());
        status.setText(data.getPd11());
        idView.setText(data.getPd12());
        /* for image URL*/

        thumbNail.setImageUrl(data.getImgUrl3(), imageLoader);

        return convertView;
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
