/*
 * Retry screen opened when no network is found. Its button returns to the previous screen, while
 * Back asks whether to leave the app.
 */
package pelvitro.com.pelvitro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class CheckConnection extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_connection);

        Button btnCheck = (Button) findViewById(R.id.tryagin);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass Back directly to skip this class's exit dialog, then
                // finishes, which returns to the screen underneath.
                CheckConnection.super.onBackPressed();
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.Dialogtheme1)
                .setTitle("Exit")
                .setMessage("Do you want to quit the App?...")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok sends the whole task to the background instead of finishing the
                        // activity, so the app keeps its current state.
                        moveTaskToBack(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
