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
    TextView tx6;
    String emailid;
    String url;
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myorderres, null);
        }
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView productimage = (NetworkImageView) convertView
                .findViewById(R.id.productimage);
        TextView tx1 = (TextView) convertView.findViewById(R.id.id);
        TextView tx2 = (TextView) convertView.findViewById(R.id.namevalue);
        TextView tx3 = (TextView) convertView.findViewById(R.id.typevalue);
        tx6 = (TextView) convertView.findViewById(R.id.quantityvalue);
        TextView tx7 = (TextView) convertView.findViewById(R.id.pricevalue);
        TextView tx8 = (TextView) convertView.findViewById(R.id.productid);
        TextView tx11 = (TextView) convertView.findViewById(R.id.statusvalue);
        productimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,Product_detail.class);
                intent.putExtra("id",tx8.getText().toString());
                activity.startActivity(intent);
            }
        });
        // getting data for the row
        Data m = resItems.get(position);
        // name
        tx2.setText(m.getPd6());
        tx3.setText(m.getPd7());
        tx6.setText(m.getPd8());
        tx7.setText(m.getPd9());
        tx8.setText(m.getPd10());
        tx11.setText(m.getPd11());
        if(tx11.getText().toString().equals("0")){tx11.setText("Order Placed");}
        if(tx11.getText().toString().equals("1")){tx11.setText("Shipped");}
        if(tx11.getText().toString().equals("2")){tx11.setText("Delivered");}
        if(tx11.getText().toString().equals("3")){tx11.setText("Cancelled");}
        tx1.setText(m.getPd12());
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
