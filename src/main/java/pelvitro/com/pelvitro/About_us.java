package pelvitro.com.pelvitro;

import android.support.v7.app.AppCompatActivity;

/**
 * A plain screen: its title comes from the manifest.
 */
public class About_us extends AppCompatActivity {
}
